/*
 * Builds and runs the main window of a Maude editing environment, and keeps the editor-wide
 * preferences as static state shared with the rest of the program. The constructor reads
 * localConfig.ini into those statics, applies the colour palette, then assembles menus, tool bars,
 * the tabbed editor, the log pane and the status bar while a startup dialog counts the steps. Each
 * open document is a ClaseTexto in vectorTexto whose position is kept equal to its tab index, so
 * opening and closing update both together. Starting and stopping Maude goes through ventanaLog,
 * and enabledAntesMaude and enabledTrasFinMaude switch the menus and bars between the running and
 * stopped states. Exiting writes the preferences back before stopping Maude.
 */
package entorno;

import entorno.debugger.ClaseDepurador;
import entorno.debugger.ClaseDialogoReescritura;
import entorno.debugger.ClaseTraza;
import entorno.emulador.ClaseModulosOperadores;
import entorno.emulador.ClaseSubBarraHerramientas;
import entorno.emulador.ClaseVentanaLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.AbstractList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.LookAndFeel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Besides being the frame, the class acts as a hub: the menu, tool and debugger bars it creates
 * are public fields whose individual items the listeners and action methods below enable and
 * disable directly, and many settings are static, readable without a reference to the frame.
 */
public class Entorno extends JFrame implements MaudeEditorConstantes 
{
	
	/**
	 * Startup dialog created at the start of construction; each build stage advances its bar with
	 * incrementarContador, and the constructor disposes it once the window is assembled.
	 */
	private VentanaPresentacion presentacion;

	/**
	 * These public components are read by the listeners and action methods of this class; each is
	 * null until the constructor reaches the step that creates it.
	 */
	public MenuEmergente menuEmergente;
	public ClaseBarraMenu     menuBar;
	public ClaseDepurador       depuradorBar;
	public ClaseTraza                 trazaBar;
	public ClaseBarraHerramientas toolBar;
	public ClaseSubBarraHerramientas subToolBar;
	public ClaseVentanaLog            ventanaLog;
	public BarraEstado         barraEstado;
	public VentanaAyuda               ventanaAyuda;
        
        private Dialogos.ConfigInterfaz configuracion;
	private JTabbedPane             panelPestana;
	/**
	 * One ClaseTexto per editor tab, in tab order: crearTexto appends before the tab is added and
	 * removerPestana removes the element before the tab, so index i here is kept as the text shown
	 * in tab i and getTextoActual can look texts up by selected index.
	 */
	private Vector                  vectorTexto;
	private JSplitPane              splitPane;
	/**
	 * Starts as the printer's default page, is replaced through the page dialog in
	 * printerSetupAccion and is passed to each print.
	 */
	private PageFormat              printerPageFormat;
	/**
	 * Single chooser shared by open, save-as and log saving, so its last directory carries over;
	 * AbrirAccion and GuardarComoMaudeAccion reset it to the work path first, procesoGuardarComo
	 * does not.
	 */
	public JFileChooser             ventanaDialogo;
	public ClaseModulosOperadores   baseDatosMaude;
        /**
         * Rewrite dialog built lazily by reescrituraAccion and set back to null by
         * enabledTrasFinMaude, so the next Maude session gets a new dialog.
         */
        public ClaseDialogoReescritura dialRees;
        /**
         * Created while the instance fields are initialised, which happens before the constructor
         * body runs, so it receives this frame while menuBar, toolBar and the other components are
         * still null.
         */
        public EventosPortapapeles eventosPortapapeles = new EventosPortapapeles(this);
	
	/**
	 * Returns the live vector, not a copy; adding or removing elements through it without changing
	 * panelPestana breaks the match between texts and tabs.
	 */
	public Vector getVectorTexto() 
	{
		return vectorTexto;
	}


	/**
	 * Number for the next default document name, starting at 1. crearTexto reads it for the text
	 * title and crearNuevaPestana post-increments it for the tab title, so the first new document
	 * is called Document 1 in both places and the counter moves to 2; closing tabs never lowers
	 * it.
	 */
	private int                    num_doc = 1;
	/**
	 * Source of the unique key given to each text; it only grows, so a key stays valid for
	 * setTextoPorClave even after other tabs close and indices shift.
	 */
	private int                          clave = 0;

	/**
	 * Result codes of procesoGuardar, procesoGuardarComo and procesoCerrar. SI_ACCION means the
	 * save or close happened; NO_ACCION is returned by procesoCerrar when saving was chosen but
	 * did not happen, leaving the tab open; CANCELAR_ACCION means the user cancelled or, from
	 * procesoGuardar, that nothing was written.
	 */
	public static final int     SI_ACCION = 1, 
                                    NO_ACCION = 2, 
                             CANCELAR_ACCION = 3;
	
        /**
    *   Variable donde se almacena la dirección del ejecutable del programa Acrob@t Reader
    *   Uso Acrob@t Reade para abrir manuales pdf de Maude 2.0   
    */
	private static String pathAcrobatReader= "";

		/**
	 * @return Returns the pathAcrobatReader.
	 */
	public static String getPathAcrobatReader () 
	{
		// Empty until ACROBAT_READER_PATH is read from the preferences or a setter stores a path;
		// guardarPreferencias writes it only when non-empty.
		return pathAcrobatReader;
	}

		/**
	 * @param newPath The pathAcrobatReader to set.
	 */
	public static void setPathAcrobatReader (String newPath) 
	{
		pathAcrobatReader= newPath;
	}
        
        /**
         * Server mode flag, loaded from IS_SELECT_SERVIDOR and written back only when true, since
         * false is the default.
         */
        private static boolean servidor= false;

    public static boolean isServidorEnabled() 
    {
		return servidor;
	}

	public static void setServidor(boolean algo) 
	{
		servidor = algo;
	}
        
        
         /**
          * Defaults to 10000; guardarPreferencias writes SERVER_PORT only when the port differs,
          * and cargarPreferencias parses it from the first word of the value.
          */
         private static int puerto= 10000;

    public static int getPuertoMaude() 
    {
		return puerto;
	}


    public static void setPuertoMaude(int algo) 
    {
		puerto = algo;
	}
        
        private static InetAddress iP= null;

    public static InetAddress getIpMaude() 
    {
		return iP;
	}

	public static void setIpMaude(InetAddress newIP) 
	{
		iP = newIP;
	}
	
	
	    /**
    *   Variable donde se almacena la dirección del ejecutable de Maude
    *   ( EJ: "C:\Maude-2.1\src\Maude\maude.darwin" )    
    */
	private static String pathMaude= "";

		/**
	 * @return Returns the pathMaude.
	 */
	public static String getPathMaude () 
	{
		// Empty until MAUDE_PATH is loaded or set. Like the other path settings it is saved only
		// when non-empty and loaded with its spaces intact, because the loader keeps the whole
		// value after the '='.
		return pathMaude;
	}

	/**
	 * @param pathMaude The pathMaude to set.
	 */
	public static void setPathMaude (String pathMaude) 
	{
		Entorno.pathMaude = pathMaude;
	}
		    /**
    *   Variable donde se almacena la dirección del fichero de Full Maude
    *   ( EJ: "C:\Maude-2.1\full-maude\fm.maude" )    
    */
	private static String fullMaudeFile= "";

		/**
	 * @return Returns the fullMaudeFile.
	 */
	public static String getFullMaudeFile() 
	{
		// Stored as FULL_MAUDE_PATH, with the same empty default and save rule as the Maude path.
		return fullMaudeFile;
	}

		/**
	 * @param newLibPath The fullMaudeFile to set.
	 */
	public static void setFullMaudeFile (String newLibPath) 
	{
		fullMaudeFile = newLibPath;
	}
	
	    /**
    *   Variable donde se almacena la dirección del directorio inicial de trabajo    
    */
	private static String workPath= "";

		/**
	 * @return Returns the workPath.
	 */
	public static String getWorkPath() 
	{
		// Starting directory of the open and log-save dialogs; stored as WORK_PATH when non-empty.
		return workPath;
	}

		/**
	 * @param newWorkPath The workPath to set.
	 */
	public static void setWorkPath (String newWorkPath) 
	{
		workPath = newWorkPath;
	}
	
	    /**
    *   Variable donde se almacena la dirección de los pdfs de Maude 2.0    
    */
	private static String ayudaPath= "";

		/**
	 * @return Returns the ayudaPath.
	 */
	public static String getAyudaPath() 
	{
		// Stored as MAUDE_DOCUMENT_PATH when non-empty.
		return ayudaPath;
	}

	/**
	 * @param newAyudaPath The ayudaPath to set.
	 */
	public static void setAyudaPath (String newAyudaPath) 
	{
		ayudaPath = newAyudaPath;
	}
	
   
        
        /**
         * Default editor font. guardarPreferencias compares against the name Courier, style 0
         * (plain) and size 14 and writes only the attributes that differ, and cargarPreferencias
         * rebuilds the font one attribute at a time from LETTER_TYPE, LETTER_STYLE and
         * LETTER_SYZE, keeping the other two.
         */
        private static Font fuente= new Font ("Courier", Font.PLAIN, 14);

	/**
	 * @return Returns the fuenteActual.
	 */
	public static Font getFuenteActual () 
	{
		return fuente;
	}

	/**
	 * @param fuenteActual The fuenteActual to set.
	 */
	public static void setFuenteActual (Font fuenteActual) 
	{
		fuente = fuenteActual;
	}
	
	
		    /**
    *   Variable donde se almacena el idioma
    *   en el que se trabajará    
    */
	private static String idioma= 
	Locale.getDefault().getLanguage().equals(new Locale("es","","").getLanguage())? 
	"Spanish": "English";
	
	public static boolean isEspañol() 
	{
		// Compares the stored language name exactly. The static initialiser picks Spanish when the
		// default locale's language matches that of a Spanish locale and English otherwise; a
		// LANGUAJE value that is neither word makes both this and isIngles return false, so
		// dialogs that test isIngles show their Spanish text.
		return idioma.equals("Spanish");
	}

	
	public static boolean isIngles() 
	{
		return idioma.equals("English");
	}


	public static void setIdioma (String idma) 
	{
		// Sets both the running language and idiomaTemp, the value guardarPreferencias writes;
		// code that assigns idiomaTemp alone changes only what is saved for the next start.
		Entorno.idioma = idma;
		idiomaTemp = idma;
	}
	
	/**
	 * Static fields are initialised in textual order, so this copies the locale-derived idioma
	 * declared above; moved above idioma it would copy null.
	 */
	public static String idiomaTemp = idioma;
	
	    /**
    *   Variable donde se almacena la dirección en la que se escribiran los 
    *   ficheros de salida al trazar.
    */
	private static String salidaFicherosPath= "";

	/**
	 * @return Returns the salidaFicherosPath.
	 */
	public static String getSalidaFicherosPath () 
	{
		// Directory for trace output files, PATH_OUTPUT_FICH; empty by default and saved only when
		// set.
		return salidaFicherosPath;
	}

	/**
	 * @param salidaFichPath The salidaFicherosPath to set.
	 */
	public static void setSalidaFicherosPath (String salidaFichPath) 
	{
		salidaFicherosPath = salidaFichPath;
	}


    /**
     *   Variable donde se almacena el nombre del fichero de salida al trazar.
     */
	private static String NombreFicheroSalida= "output";

	public static String getNombreFicheroSalida () 
	{
		// Base name of the trace output file, output unless NAME_OUTPUT_FICH supplies one; the
		// loader keeps only the first space-separated word, so a saved name such as my trace
		// reloads as my.
		return NombreFicheroSalida;
	}

    
	public static void setNombreFicheroSalida (String nomFichSalida) 
	{
		NombreFicheroSalida =nomFichSalida;
	}
	
	
		    /**
    *   Variable donde se almacena el tam de los ficheros de salida
    *   en el que se trabajará    
    */
	private static int ficherosSize = 2000;

	/**
	 * @return Returns the ficherosSize.
	 */
	public static int getFicherosSize () 
	{
		// Size setting for trace output files, 2000 by default; OUTPUT_FICH_SIZE is written only
		// when it differs.
		return ficherosSize;
	}

	/**
	 * @param ficherosSizes The ficherosSize to set.
	 */
	public static void setFicherosSize (int ficherosSizes) 
	{
		ficherosSize= ficherosSizes;
	}

		    /**
     *   Variable donde se almacena la información referente a si
     *   al trazar vamos a escribir la traza en un fichero de salida.    
     */
	private static boolean salidaSelected= false;

	/**
	 * @return Returns the salidaSelected.
	 */
	public static boolean getSalidaSelected () 
	{
		// Whether the trace is also written to a file; false by default, so IS_SALIDA_SELECT is
		// written only when true.
		return salidaSelected;
	}

	/**
	 * @param salidaSelected2 The salidaSelected to set.
	 */
	public static void setSalidaSelected (boolean salidaSelected2) 
	{
		salidaSelected = salidaSelected2;
	}

	    /**
     *   Variable donde se almacena el número de lineas que se acumularán en el buffer
     *   en la ventana de error de Maude.  
     */
	private static int BufferSizeColor= 150;


	/**
	 * @return Returns the bufferSizeColor.
	 */
	public static int getBufferSizeColor () 
	{
		// Line count buffered in the Maude error pane, 150 by default; SIZE_COLOR_BUFFER is
		// written only when it differs.
		return BufferSizeColor;
	}

	/**
	 * @param bufferSizeC The bufferSizeColor to set.
	 */
	public static void setBufferSizeColor (int bufferSizeC) 
	{
		BufferSizeColor = bufferSizeC;
	}
	
	    /**
     *   Variable donde se almacena el número de lineas que se acumularán en el buffer
     *   en el emulador de Maude.  
     */
	private static int BufferSizeEmulator= 150;


	/**
	 * @return Returns the bufferSizeEmulator.
	 */
	public static int getBufferSizeEmulator () 
	{
		// Line count buffered in the Maude emulator, 150 by default; SIZE_EMULATOR_BUFFER is
		// written only when it differs.
		return BufferSizeEmulator;
	}


	/**
	 * @param bufferSizeEmulat The bufferSizeEmulator to set.
	 */
	public static void setBufferSizeEmulator (int bufferSizeEmulat) 
	{
		BufferSizeEmulator = bufferSizeEmulat;
	}
	
	
	
	/**
 	 * Estado del colorFul
 	 */
	static boolean syntaxColor= true;

	/**
 	 * Colores usados en el colorFul
 	 */
	public static Hashtable colores = crearColores();
	/**
	 * Builds the default palette keyed c1 to c11. The preference keys name them: c1 normal text,
	 * c2 modules, c3 variables, c4 equations, c5 properties, c6 comments, c7 background, c8
	 * cursor, c9 selected text, c10 selected-text background. c11 is the colour every style gets
	 * when highlighting is off and is never saved or loaded, so it stays black.
	 */
	private static Hashtable crearColores ()
	{
		Hashtable resultadoColores= new Hashtable ();
		resultadoColores.put ("c1", Color.black);
		resultadoColores.put ("c2", new Color (0xcc0033));
		resultadoColores.put ("c3", new Color (0x339933));
		resultadoColores.put ("c4", Color.blue);
		resultadoColores.put ("c5", new Color(0xff3300));
		resultadoColores.put ("c6", new Color(0x1a1a80));
		resultadoColores.put ("c7", Color.white);
		resultadoColores.put ("c8", new Color (255,0,100));
		resultadoColores.put ("c9", new Color (255,255,255));
		resultadoColores.put ("c10", new Color (204,204,204));
		resultadoColores.put ("c11", Color.black);
		return resultadoColores;
	}

	
	/**
 	* Establece la paleta de colores de las fuentes según las preferencias
 	*/
	public static void establecerColores ()
	{
		// Changes the shared attribute sets in place; because estiloPalabra maps keywords to these
		// same objects, the keyword styles follow without the table being rebuilt. Index 6 is not
		// touched here and keeps the c11 colour set by creaAtributos.
		if (syntaxColor)
		{
			StyleConstants.setItalic (atributo[5], true);
			StyleConstants.setForeground (atributo[0], (Color) colores.get ("c1") );
			StyleConstants.setForeground (atributo[1], (Color) colores.get ("c2") );
			StyleConstants.setForeground (atributo[2], (Color) colores.get ("c3") );
			StyleConstants.setForeground (atributo[3], (Color) colores.get ("c4") );
			StyleConstants.setForeground (atributo[4], (Color) colores.get ("c5") );
			StyleConstants.setForeground (atributo[5], (Color) colores.get ("c6") );
		}
		else
		{
		 // With highlighting off, index 5 loses its italics by copying index 0, which is never
		 // made italic, and all six styles take the c11 colour.
		 StyleConstants.setItalic (atributo[5], StyleConstants.isItalic (atributo[0]));
		 StyleConstants.setForeground (atributo[0], (Color) colores.get ("c11"));
		 StyleConstants.setForeground (atributo[1], (Color) colores.get ("c11"));
		 StyleConstants.setForeground (atributo[2], (Color) colores.get ("c11"));
		 StyleConstants.setForeground (atributo[3], (Color) colores.get ("c11"));
		 StyleConstants.setForeground (atributo[4], (Color) colores.get ("c11"));
		 StyleConstants.setForeground (atributo[5], (Color) colores.get ("c11"));
		}
	}
	
	
	/**
	 * Static initialisers run top to bottom: creaAtributos reads colores and syntaxColor, declared
	 * above, and creaTablaHashDefecto reads this array, declared below it, so moving any of these
	 * declarations changes which of them are still null when the others are built.
	 */
	public static SimpleAttributeSet[] atributo = creaAtributos();
	private static SimpleAttributeSet[] creaAtributos ()
	{
		// Seven styles: 0 plain text (c1), 1 to 4 the keyword groups modules, variables, equations
		// and properties (c2 to c5), 5 the italic style coloured c6, which the preferences call
		// the comment colour, and 6 always c11.
		SimpleAttributeSet[] atributoGenerado = new SimpleAttributeSet[7];
		atributoGenerado[0] = new SimpleAttributeSet ();	
		atributoGenerado[1] = new SimpleAttributeSet ();
		atributoGenerado[2] = new SimpleAttributeSet ();
		atributoGenerado[3] = new SimpleAttributeSet ();
		atributoGenerado[4] = new SimpleAttributeSet ();	
		atributoGenerado[5] = new SimpleAttributeSet ();
		atributoGenerado[6] = new SimpleAttributeSet ();
		if (syntaxColor)
		{
			StyleConstants.setItalic (atributoGenerado[5], true);
			StyleConstants.setItalic (atributoGenerado[0], false);
			StyleConstants.setItalic (atributoGenerado[1], false);
			StyleConstants.setItalic (atributoGenerado[2], false);
			StyleConstants.setItalic (atributoGenerado[3], false);
			StyleConstants.setItalic (atributoGenerado[4], false);
			StyleConstants.setItalic (atributoGenerado[6], false);
			StyleConstants.setForeground (atributoGenerado[0], (Color) colores.get ("c1"));
			StyleConstants.setForeground (atributoGenerado[1], (Color) colores.get ("c2"));
			StyleConstants.setForeground (atributoGenerado[2], (Color) colores.get ("c3"));
			StyleConstants.setForeground (atributoGenerado[3], (Color) colores.get ("c4"));
			StyleConstants.setForeground (atributoGenerado[4], (Color) colores.get ("c5"));
			StyleConstants.setForeground (atributoGenerado[5], (Color) colores.get ("c6"));
			StyleConstants.setForeground (atributoGenerado[6], (Color) colores.get ("c11"));
		}
		else
		{
			StyleConstants.setItalic (atributoGenerado[5], StyleConstants.isItalic(atributoGenerado[0]));
			StyleConstants.setForeground (atributoGenerado[0], (Color) colores.get ("c11") );
			StyleConstants.setForeground (atributoGenerado[1], (Color) colores.get ("c11") );
			StyleConstants.setForeground (atributoGenerado[2], (Color) colores.get ("c11") );
			StyleConstants.setForeground (atributoGenerado[3], (Color) colores.get ("c11") );
			StyleConstants.setForeground (atributoGenerado[4], (Color) colores.get ("c11") );
			StyleConstants.setForeground (atributoGenerado[5], (Color) colores.get ("c11") );
			StyleConstants.setForeground (atributoGenerado[6], (Color) colores.get ("c11") );
		}
		return atributoGenerado;
	}
	
	

    /**
     * Default module-level keywords, styled with atributo[1] and listed under modulos; the four
     * arrays only seed the defaults, while the active word lists live in mapaJerarquiaPalabras and
     * estiloPalabra.
     */
    public static String[] palabrasBurdeo = 
    {
         "fmod", "mod", "is", "endfm", "endm","pr","protecting","inc","including",
         "ex","extending","sort","sorts","subsort","subsorts","omod","endom",
         "fth","endfth","th","endth","oth","endoth","class", "subclass", "subclasses"
    };
    /**
     * Default declaration keywords, styled with atributo[2] and listed under variables.
     */
    public static String[] palabrasVerde = 
    {
        "op", "ops", "var", "vars", "msg", "msgs"
    };
    /**
     * Default equation and rule keywords, styled with atributo[3] and listed under ecuaciones.
     */
    public static String[] palabrasAzul = 
    {
        "mb", "cmb", "eq", "ceq","rl","crl","if","then","else","fi","true","false","s.t.","such","that"
    };
    /**
     * Default attribute keywords, styled with atributo[4] and listed under propiedades.
     */
    public static String[] palabrasRojo = 
    {
         "assoc", "associative", "commutative", "comm", "left", "right",
         "id:", "identity:", "idem", "idempotent", "iter", "iterated",
         "ctor", "constructor","format","ditto","memo","frozen","label","metadata",
         "nonexec","prec","precedence","gather","strat", "strategy", "special", 
         "otherwise", "owise"
   };
   
    /**
     * Word-to-style table used for highlighting; its values are the atributo objects themselves,
     * which isPalabrasPorDefecto relies on when comparing tables.
     */
    public static Hashtable estiloPalabra = creaTablaHashDefecto();
    /**
     * Group name to ordered word list. It has no initialiser because creaTablaHashDefecto assigns
     * it while estiloPalabra is being initialised just above; an initialiser added here would run
     * afterwards and replace that map.
     */
    private static Hashtable mapaJerarquiaPalabras;
    
    private static Hashtable creaTablaHashDefecto ()
    {
        // Fills the style table and the group lists from the four default arrays in one pass. The
        // lists are LinkedList because cargarPreferencias casts the stored lists back to
        // LinkedList. A word put in two arrays would keep the later group's style in the table but
        // appear in both lists.
        Hashtable resultHashDefecto = new Hashtable ();
        mapaJerarquiaPalabras= new Hashtable();
        List vectorTemporal= new LinkedList(); //contendrá los mod de defecto
        for (int contador = 0; contador < palabrasBurdeo.length; contador++) 
        {
              resultHashDefecto.put (palabrasBurdeo[contador], atributo[1]);
              vectorTemporal.add (palabrasBurdeo[contador]);
        }
        mapaJerarquiaPalabras.put ("modulos", vectorTemporal);
        
        vectorTemporal= new LinkedList();//contendrá las variables de defecto
        for (int contador = 0; contador < palabrasVerde.length; contador++) 
        {
              resultHashDefecto.put (palabrasVerde[contador], atributo[2]);
              vectorTemporal.add (palabrasVerde[contador]);
        }
        mapaJerarquiaPalabras.put ("variables", vectorTemporal);
        
        vectorTemporal= new LinkedList();//contendrá las ecuaciones de defecto
        for (int contador = 0; contador < palabrasAzul.length; contador++) 
        {
              resultHashDefecto.put (palabrasAzul[contador], atributo[3]);
              vectorTemporal.add (palabrasAzul[contador]);
        }
        mapaJerarquiaPalabras.put ("ecuaciones", vectorTemporal);
        
        vectorTemporal= new LinkedList();//contendrá las propiedades de defecto
        for (int contador = 0; contador < palabrasRojo.length; contador++) 
        {
              resultHashDefecto.put (palabrasRojo[contador], atributo[4]);
              vectorTemporal.add (palabrasRojo[contador]);
        }
        mapaJerarquiaPalabras.put ("propiedades", vectorTemporal);
        
        return resultHashDefecto;
    }
    
    private static Hashtable creaTablaEstilosDefecto ()
    {
        // Builds the default word-to-style table without touching mapaJerarquiaPalabras;
        // isPalabrasPorDefecto compares the live table against it.
        Hashtable resultHashDefecto = new Hashtable ();
        for (int contador = 0; contador < palabrasBurdeo.length; contador++) {
                  resultHashDefecto.put (palabrasBurdeo[contador], atributo[1]);       
        }
        for (int contador = 0; contador < palabrasVerde.length; contador++) {
                  resultHashDefecto.put (palabrasVerde[contador], atributo[2]);       
        }
        for (int contador = 0; contador < palabrasAzul.length; contador++) {
                  resultHashDefecto.put (palabrasAzul[contador], atributo[3]);       
        }
        for (int contador = 0; contador < palabrasRojo.length; contador++) {
                  resultHashDefecto.put (palabrasRojo[contador], atributo[4]);       
        }
        return resultHashDefecto;
    }
    
    /**
     * Método encargado de crear un array de cuatro objetos Vector a partir del mapa 
     * encargado de guardar las palabras (módulos, variables, ecuaciones y propiedades).
     *
     * @return un array de cuatro Vector de Strings.
     */
    public static Vector[] creaVectores ()
    {
       // Each list is copied into a new Vector, so callers can edit the result freely; edits take
       // effect only when passed back through actualizaDesdeVectores.
       Vector vectorModulos= new Vector ((List)mapaJerarquiaPalabras.get("modulos"));
       Vector vectorVariables= new Vector ((List)mapaJerarquiaPalabras.get("variables"));
       Vector vectorEcuaciones= new Vector ((List)mapaJerarquiaPalabras.get("ecuaciones"));
       Vector vectorPropiedades= new Vector ((List)mapaJerarquiaPalabras.get("propiedades"));
                
       Vector[] vectorResultado={vectorModulos, vectorVariables, vectorEcuaciones, vectorPropiedades}; 
       
       return vectorResultado;
    }
    
  /**
    * Método encargado de actualizar el contenido del mapa y de la tabla de estilos
    * desde un array de listas con las palabras de módulos, variables, ecuaciones
    * y propiedades.
    * @param  arrayVectores listas de palabras en ese orden.
    */
    public static void actualizaDesdeVectores (AbstractList[] arrayVectores)
    {
        // Both tables are cleared before refilling, so a word missing from the new lists loses its
        // highlighting. The array must hold four lists of Strings in the order modules, variables,
        // equations, properties. Clearing the map removes only its entries, not the lists, which
        // is why cargarPreferencias can pass the map's own lists back in here.
        estiloPalabra.clear ();
        mapaJerarquiaPalabras.clear();
        List vectorTemporal= new LinkedList();//contendrá los mod
        for (int contador= 0; contador < arrayVectores[0].size(); contador++)
        {
              estiloPalabra.put ((String)arrayVectores[0].get (contador),atributo[1]);
              vectorTemporal.add ((String)arrayVectores[0].get (contador));
        }
        mapaJerarquiaPalabras.put ("modulos", vectorTemporal);
        
        vectorTemporal= new LinkedList();//contendrá las variables
        for (int contador= 0; contador < arrayVectores[1].size(); contador++)
        {
              estiloPalabra.put ((String)arrayVectores[1].get (contador),atributo[2]);
              vectorTemporal.add ((String)arrayVectores[1].get (contador));
        }
        mapaJerarquiaPalabras.put ("variables", vectorTemporal);
        
        vectorTemporal= new LinkedList();//contendrá las ecuaciones
        for (int contador= 0; contador < arrayVectores[2].size(); contador++)
        {
              estiloPalabra.put ((String)arrayVectores[2].get (contador),atributo[3]);
              vectorTemporal.add ((String)arrayVectores[2].get (contador));
        }
        mapaJerarquiaPalabras.put ("ecuaciones", vectorTemporal);
        
        vectorTemporal= new LinkedList();//contendrá las propiedades
        for (int contador= 0; contador < arrayVectores[3].size(); contador++)
        {
              estiloPalabra.put ((String)arrayVectores[3].get (contador),atributo[4]);
              vectorTemporal.add ((String)arrayVectores[3].get (contador));
        }
        mapaJerarquiaPalabras.put ("propiedades", vectorTemporal);
    }
    
  /**
    * Indica si las palabras reservadas coinciden con las de por defecto.
    */
    public static boolean isPalabrasPorDefecto ()
    {
        // Hashtable equality compares every key and value; since the values are the shared
        // atributo objects, the result is true only when each word sits in its default group and
        // no word is added or missing. Example: adding view to the module list makes it false, and
        // guardarPreferencias then writes all four word lists. Order within a list does not
        // matter.
        return estiloPalabra.equals( creaTablaEstilosDefecto());
    }
	
	
		/**
		 * Evaluated once, when the class loads.
		 */
		public static boolean isWindows= isDisponibleLookAndFeelWindows ();
	
	
	/**
         *   Método encargado de devolver la ruta absoluta del recurso (imagen) 
         *   indicado por el String en ruta.
         */
	public URL getRutaWeb (String ruta) 
	{
		// Class-path resource lookup; a leading slash makes the path absolute from the class-path
		// root, and a missing resource gives null.
		return getClass ().getResource (ruta);
	}
	

	/**
	 * Constructor del Entorno del Editor Maude
	 */
	public Entorno () 
	{
        Container c = getContentPane ();
        JPanel panel = new JPanel();
        panel.setLayout (new BorderLayout());      
        panel.setBorder(BorderFactory.createEtchedBorder());
        c.add (panel);
        // Closing is left to the listener so that SalirAccion can ask about unsaved documents; if
        // the user cancels there, the window stays open.
        setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);
        addWindowListener (
			new WindowAdapter()
				{
					public void windowClosing (WindowEvent evt) 
					{
						SalirAccion ();
					}
				}
		);
		
		try
		{
			// Default server address, set before the preferences load so that a SERVER_IP line
			// replaces it; an IP literal is parsed without a name lookup.
			iP= InetAddress.getByName ("0.0.0.0");
		}
		catch (UnknownHostException error)
		{
			throw new MaudeException ("Error: " + error.getMessage ());		
		}
             
		setIconImage (Toolkit.getDefaultToolkit().getImage (getRutaWeb ("/entorno/imagenes/pagoda.gif")));
		presentacion = new VentanaPresentacion (this, "Maude Workstation", "/entorno/imagenes/", 14);
		presentacion.incrementarContador ("Loading Preferences");
		// Preferences load before establecerColores so that IS_COLOURFULL and any COLOR_ lines are
		// applied to the shared styles; a bad line makes the MaudeException from
		// cargarPreferencias abort construction.
		cargarPreferencias ();
		presentacion.incrementarContador ("Setting Enviroment Properties");
		establecerColores ();
		
		presentacion.incrementarContador ("Creating Menu Bar");
		// Starts with capacity 1 and grows by 1; one element per open tab.
		vectorTexto = new Vector (1, 1);
		
		presentacion.incrementarContador ("PopupMenu");
		menuEmergente= new MenuEmergente (this);
		
		menuBar= new ClaseBarraMenu (this);
		
		presentacion.incrementarContador ("Creating Tool Bar");
		toolBar = new ClaseBarraHerramientas (this);
		
		panel.add ("North", menuBar);
		
		
        JPanel panelN = new JPanel(new BorderLayout());
        
		panelPestana = new JTabbedPane();
		panelPestana.setFont(new Font("Heveltica", Font.PLAIN, 12));
		
		
		panelPestana.addMouseListener (
		  new MouseListener ()
		  {
		  	public void mouseClicked (MouseEvent me)
		  	{}
			public void mouseReleased (MouseEvent me) 
			{ }
			public void mousePressed (MouseEvent me) 
			{ 
				updateBarraEstadoFecha ();
			}
			public void mouseEntered (MouseEvent me) 
			{ }
			public void mouseExited (MouseEvent me) 
			{ }	
		  }
		);
		
		// Keeps the menus, tool bar and pop-up menu in step with the selected document. The
		// listener reads ventanaLog, created further down; that works because the constructor adds
		// no tabs, so the first change event comes after construction.
		panelPestana.addChangeListener(
		new ChangeListener() 
		{
			public void stateChanged(ChangeEvent evt) 
			{
				// No documents left: every editing, saving and printing action is disabled, and
				// the send-to-Maude controls are switched off only when Maude is running.
				if (vectorTexto.isEmpty ()) 
				{
					menuBar.cerrarMenuItem.setEnabled (false);
					menuBar.cerrarTodoMenuItem.setEnabled (false);
					menuBar.guardarMenuItem.setEnabled(false);
					menuBar.guardarComoMenuItem.setEnabled(false);
					menuBar.deshacerMenuItem.setEnabled(false);
					menuBar.rehacerMenuItem.setEnabled(false);
					menuBar.buscar.setEnabled(false);
					menuBar.reemplazar.setEnabled(false);
					menuBar.irLinea.setEnabled(false);
					menuBar.imprimirMenuItem.setEnabled (false);
					menuBar.seleccionarTodoMenuItem.setEnabled (false);
					menuBar.cortarMenuItem.setEnabled (false);
					menuBar.copiarMenuItem.setEnabled (false);
                  	menuBar.pegarMenuItem.setEnabled(false);
					menuEmergente.cortar.setEnabled (false);
					menuEmergente.copiar.setEnabled (false);
					menuEmergente.pegar.setEnabled (false);
					menuEmergente.seleccionarTodo.setEnabled (false);
					menuEmergente.buscar.setEnabled (false);
					menuEmergente.reemplazar.setEnabled (false);
					menuEmergente.irLinea.setEnabled (false);
					toolBar.b_buscar.setEnabled (false);
					toolBar.b_reemplazar.setEnabled (false);
					toolBar.b_copiar.setEnabled (false);
					toolBar.b_cortar.setEnabled (false);
					toolBar.b_pegar.setEnabled (false);
					toolBar.b_salvar.setEnabled (false);
					toolBar.b_deshacer.setEnabled (false);
					toolBar.b_rehacer.setEnabled (false);	
					if (ventanaLog.isEjecutandoCoreMaude ())
					{	menuBar.mandarDirectMenuItem.setEnabled (false);
						toolBar.b_EnvioDirecto.setEnabled (false);				
						menuEmergente.enviarMaude.setEnabled (false);
					}
					
				}
				else
				{
					// A new, never saved document cannot be saved in place, so save-as is offered
					// along with search, replace, go-to-line, printing and closing; sending is
					// enabled when Maude runs.
					if (getTextoActual().isNuevo())
					{
						menuBar.guardarMenuItem.setEnabled(false);
						menuBar.guardarComoMenuItem.setEnabled(true);
						menuBar.imprimirMenuItem.setEnabled (true);
						menuBar.cerrarMenuItem.setEnabled (true);
						menuBar.cerrarTodoMenuItem.setEnabled (true);
						menuBar.buscar.setEnabled (true);
						menuBar.reemplazar.setEnabled (true);
						menuBar.irLinea.setEnabled (true);
						toolBar.b_salvar.setEnabled (false);	
						toolBar.b_buscar.setEnabled (true);
						toolBar.b_reemplazar.setEnabled (true);
						menuEmergente.buscar.setEnabled (true);
						menuEmergente.reemplazar.setEnabled (true);
						menuEmergente.irLinea.setEnabled (true);						
						if (ventanaLog.isEjecutandoCoreMaude ())
						{
							menuBar.mandarDirectMenuItem.setEnabled (true);
							toolBar.b_EnvioDirecto.setEnabled (true);			
							menuEmergente.enviarMaude.setEnabled (true);			
						}
					}
					else 
					{
						// An opened or saved document: saving in place is enabled only while it
						// has unsaved changes.
						if (getTextoActual().isModificado()) 
						{
							menuBar.guardarMenuItem.setEnabled(true);
							menuBar.guardarComoMenuItem.setEnabled(true);
							toolBar.b_salvar.setEnabled (true);
							if (ventanaLog.isEjecutandoCoreMaude ())
							{
								menuEmergente.enviarMaude.setEnabled (true);
								menuBar.mandarDirectMenuItem.setEnabled (true);		
								toolBar.b_EnvioDirecto.setEnabled (true);
							}
						}
						else
						{
							menuBar.guardarMenuItem.setEnabled(false);
							toolBar.b_salvar.setEnabled (false);
						}
					}
					// Select all and paste apply to any document; focus moves to the text and its
					// undo and redo items are brought up to date.
					menuBar.seleccionarTodoMenuItem.setEnabled (true);
					menuEmergente.seleccionarTodo.setEnabled (true);
					toolBar.b_pegar.setEnabled (true);
					menuBar.pegarMenuItem.setEnabled (true);
					menuEmergente.pegar.setEnabled (true);	
					getTextoActual().requestFocus(); 
                    MyUndoableEditListener.habilitarSeccionUndo (getTextoActual());           
				}
				updateBarraEstadoFecha ();
			}
		});
		
		// A zero minimum lets the split divider collapse the editor area completely.
		panelPestana.setMinimumSize(new Dimension(0, 0));
		presentacion.incrementarContador ("Creating Log Window");
		ventanaLog= new ClaseVentanaLog (this);
		splitPane= new JSplitPane (JSplitPane.VERTICAL_SPLIT, panelPestana, ventanaLog);
		splitPane.setOneTouchExpandable (true);
		// Weight 1.0 gives all extra height to the editor tabs, so resizing the window keeps the
		// log pane at its size.
		splitPane.setResizeWeight (1.0D);
		
		presentacion.incrementarContador ("Creating SubTool Bar");
		subToolBar= new ClaseSubBarraHerramientas (this);
		presentacion.incrementarContador ("Creating Debugger Bar");
		depuradorBar= new ClaseDepurador (this);
		panelN.add ("East", depuradorBar);
		presentacion.incrementarContador ("Creating Trace Bar");
		trazaBar= new ClaseTraza (this);
		panelN.add ("West", trazaBar);
		
                presentacion.incrementarContador ("Creating Containers");
		panelN.add ("North", toolBar);
		panelN.add ("Center", splitPane);
		panelN.add ("South", subToolBar);
		
		panel.add ("Center", panelN);
		presentacion.incrementarContador ("Creating State Bar");
		barraEstado = new BarraEstado (this);
		panel.add ("South", barraEstado);
		
		presentacion.incrementarContador ("Creating Files Chooser");
		ventanaDialogo = new JFileChooser();
		ventanaDialogo.addChoosableFileFilter(new ImageFilter ());
                ventanaDialogo.addChoosableFileFilter(new ImageFilterFull ());
		
		presentacion.incrementarContador ("Setting Image File View");
		// The custom icons and descriptions are installed only when the Windows look and feel is
		// not available.
		if (! isDisponibleLookAndFeelWindows ())		
			ventanaDialogo.setFileView(new ImageFileView ());
		
		presentacion.incrementarContador ("Creating Data base");
                baseDatosMaude= new ClaseModulosOperadores (this);
                // The module database starts in its Core Maude state before any Maude process
                // runs.
                baseDatosMaude.habilitarModulosCoreMaude();
		
		presentacion.incrementarContador ("Creating Maude Help");
		ventanaAyuda = new VentanaAyuda (this);
		printerPageFormat = PrinterJob.getPrinterJob().defaultPage ();
		
		// The startup dialog closes once every component exists.
		presentacion.dispose ();
		setTitle("Maude Workstation v1.0");
    }
	
	/**
         *   Función para incluir filtros en la ventana de diálogo.
         */
	public class ImageFilter extends FileFilter 
	{
		//devuelve la extensión del fichero en minúsculas
		private String getExtension(File f) 
		{
			String ext = null;
			String s = f.getName();
			int i = s.lastIndexOf('.');
			// Returns the text after the last dot in lower case, or null. i > 0 rejects names
			// whose only dot is the first character and i < length - 1 rejects a trailing dot:
			// Nat.MAUDE gives maude, while .maude and Nat. give null.
			if (i > 0 && i < s.length() - 1) 
			{ ext = s.substring (i+1).toLowerCase (); }
			return ext;
		}
		//acepta únicamente los directorios y los ficheros con extensión maude
		public boolean accept (File f) 
		{
			// Directories are accepted so the user can navigate into them; files pass only with
			// the extension maude in any letter case.
			if (f.isDirectory())  return true;
			String extension = getExtension(f);
			if (extension != null) 
			{
				if (extension.equals ("maude")) return true;
				else return false;
			}
			return false;
		}
		//devuelve la descripción de los ficheros mostrados
		public String getDescription () 
		{
			return "Maude files (*.maude)";
		}
	}

        /**
         * Same rule as ImageFilter for the extension fm, offered as a second choosable filter in
         * the shared chooser.
         */
        public class ImageFilterFull extends FileFilter 
	{
		//devuelve la extensión del fichero en minúsculas
		private String getExtension(File f) 
		{
			String ext = null;
			String s = f.getName();
			int i = s.lastIndexOf('.');
			if (i > 0 && i < s.length() - 1) 
			{ ext = s.substring (i+1).toLowerCase (); }
			return ext;
		}
		//acepta únicamente los directorios y los ficheros con extensión fm
		public boolean accept (File f) 
		{
			if (f.isDirectory())  return true;
			String extension = getExtension(f);
			if (extension != null) 
			{
				if (extension.equals ("fm")) return true;
				else return false;
			}
			return false;
		}
		//devuelve la descripción de los ficheros mostrados
		public String getDescription () 
		{
			return "Full Maude files (*.fm)";
		}
	}
	
	/**
         *   Función para incluir iconos a los ficheros mostrados en la ventana de 
         *   diálogo y determinar si el usuario pulsando con doble click pueda 
         *   entrar en los subdirectorios.
         */
	class ImageFileView extends FileView 
	{
		/**
		 * Icons are loaded once, when the view is created, not for each file shown.
		 */
		ImageIcon iconoMaude = new ImageIcon (getRutaWeb("/entorno/imagenes/me-iconopp.gif"));
                ImageIcon iconoFullMaude = new ImageIcon (getRutaWeb("/entorno/imagenes/me-iconopFF.gif"));	
		//obtiene el nombre del fichero
		public String getName(File f) 
		{
			return f.getName();
		}
		//devuelve la descripción del fichero
		public String getDescription(File f) 
		{
			// Every entry, folders and other files included, gets the same description.
			return "Maude file";
		}
		//entra en subdirectorios con doble click
		public Boolean isTraversable(File f) 
		{
			// Only directories are traversable, so a double click on a plain file chooses it.
			return Boolean.valueOf (f.isDirectory ());
		}
		//devuelve el tipo de fichero
		public String getTypeDescription(File f) 
		{
			// Both Maude extensions report the same type text; null for any other extension lets
			// the chooser fall back to its default.
			String extension = getExtension(f);
			String type = null;
			if (extension != null) 
			{
				if (extension.equals("maude")) 
				{
					type = "Program Maude";
				} 
				else if (extension.equals("fm")) 
				{
                                        
					type = "Program Maude";
				}	   
			}
			return type;
		}
		//devuelve el icono del fichero
		public Icon getIcon(File f) 
		{
			// Files with the two Maude extensions get their own icon; null leaves the default icon
			// in place.
			String extension = getExtension(f);
			Icon icon = null;
			if (extension != null) 
			{
				if (extension.equals("maude")) 
				{
					icon = iconoMaude;
				}
                                else if (extension.equals("fm")) 
				{
                                    icon = iconoFullMaude;
				} 
                          
			}
			return icon;
		}
		//obtiene la extensión del nombre del fichero
		private String getExtension(File f) 
		{
			String ext = null;
			String s = f.getName();
			int i = s.lastIndexOf('.');
			if (i > 0 &&  i < s.length() - 1) 
			{ 
				ext = s.substring (i+1).toLowerCase ();
			}
			return ext;
		}
	}
	
	
        /**
         *   Método para cambiar la fuente de los textos abiertos y de las ventanas de Maude
         */
	public void cambiarFuente (Font nuevaFuente) 
	{
		// Gives every open text and the three log panes a new Font built from the name, style and
		// size. The stored static font is not changed here, and crearTexto uses getFuenteActual,
		// so tabs opened later keep the old font unless the caller also calls setFuenteActual.
		Enumeration enumeration = vectorTexto.elements ();
		while	(enumeration.hasMoreElements()) 
		{
			((ClaseTexto) (enumeration.nextElement())).setFont(
			new Font (nuevaFuente.getFontName(), nuevaFuente.getStyle(), nuevaFuente.getSize()));
		}
                ventanaLog.getEmuladorMaude().setFont(new Font (nuevaFuente.getFontName(), nuevaFuente.getStyle(), nuevaFuente.getSize()));
                ventanaLog.getResultadoMaude().setFont(new Font (nuevaFuente.getFontName(), nuevaFuente.getStyle(), nuevaFuente.getSize()));
                ventanaLog.getErrorMaude().setFont(new Font (nuevaFuente.getFontName(), nuevaFuente.getStyle(), nuevaFuente.getSize()));                
	}
        
        
        private void cargarPreferencias ()
        {
        	try
        	{
        		// Relative path resolved against the process's working directory, the same file
        		// guardarPreferencias writes; if it does not exist, every default stays as it is.
        		File miFichero= new File ("localConfig.ini");
        		if (miFichero.exists())
        		{
        			BufferedReader ficheroAlmacenado= new BufferedReader (new FileReader (miFichero));
        			while (ficheroAlmacenado.ready ())
        			{
        				String lineaLeida= ficheroAlmacenado.readLine ();
        				// Lines starting with ';', empty lines and lines without '=' are skipped;
        				// the key is everything before the first '='.
        				if ( (!lineaLeida.startsWith (";")) && (!lineaLeida.equals ("")) && (lineaLeida.indexOf ("=") >= 0) )
        				{
        					String claveLeida= lineaLeida.substring (0, lineaLeida.indexOf ("="));
        					// Lines must have the form "KEY= value", as guardarPreferencias writes
        					// them, because the value starts two characters after the '='. For
        					// "MAUDE_PATH= C:\x y", valor is "C:\x y", so paths keep their
        					// spaces.
        					String valor= lineaLeida.substring (lineaLeida.indexOf ("=") + 2);

        					// primeraPalabra is the first space-separated word, used for numbers,
        					// flags, the language, the output name and word lists; a value with no
        					// words makes nextToken throw, which the catch below turns into a
        					// MaudeException.
        					StringTokenizer stringTokenizer= new StringTokenizer (valor, " ");
        					String primeraPalabra= stringTokenizer.nextToken (); 

        					// Each key is tested in turn, so unknown keys are ignored and a key
        					// appearing twice keeps its last value. Any parse failure, such as a
        					// non-numeric SERVER_PORT, stops loading at that line.
        					if (claveLeida.equals ("MAUDE_PATH")) setPathMaude (valor);
        					if (claveLeida.equals ("FULL_MAUDE_PATH")) setFullMaudeFile (valor);
        					if (claveLeida.equals ("WORK_PATH")) setWorkPath (valor);
        					if (claveLeida.equals ("MAUDE_DOCUMENT_PATH")) setAyudaPath(valor);
        					if (claveLeida.equals ("LETTER_TYPE")) setFuenteActual (new Font (valor, getFuenteActual().getStyle(), getFuenteActual().getSize()));
        					if (claveLeida.equals ("LETTER_STYLE")) setFuenteActual (new Font (getFuenteActual().getName(), Integer.valueOf (primeraPalabra).intValue(), getFuenteActual().getSize()));
        					if (claveLeida.equals ("LETTER_SYZE")) setFuenteActual (new Font (getFuenteActual().getName(),getFuenteActual().getStyle(), Integer.valueOf (primeraPalabra).intValue()));
        					if (claveLeida.equals ("LANGUAJE")) setIdioma (primeraPalabra); 
        					if (claveLeida.equals ("OUTPUT_FICH_SIZE")) setFicherosSize (Integer.valueOf (primeraPalabra));
        					if (claveLeida.equals ("PATH_OUTPUT_FICH")) setSalidaFicherosPath (valor);
        					if (claveLeida.equals ("NAME_OUTPUT_FICH")) setNombreFicheroSalida (primeraPalabra);
        					if (claveLeida.equals ("IS_SALIDA_SELECT")) setSalidaSelected (Boolean.valueOf (primeraPalabra).booleanValue());
        					if (claveLeida.equals ("SIZE_COLOR_BUFFER")) setBufferSizeColor (Integer.valueOf (primeraPalabra));
        					if (claveLeida.equals ("SIZE_EMULATOR_BUFFER")) setBufferSizeEmulator (Integer.valueOf (primeraPalabra));
        					if (claveLeida.equals ("IS_SELECT_SERVIDOR")) setServidor (Boolean.valueOf (primeraPalabra));
        					if (claveLeida.equals ("SERVER_IP")) setIpMaude (InetAddress.getByName (primeraPalabra));
        					if (claveLeida.equals ("SERVER_PORT")) setPuertoMaude (Integer.valueOf (primeraPalabra));
					
        					// Each *_WORDS line replaces one group and passes the other three
        					// current lists back unchanged, so the four lines may come in any
        					// order and each one rebuilds the style table from all four groups.
        					if (claveLeida.equals ("MODULES_WORDS")) 
        					{
        						LinkedList vectorTemporal= new LinkedList();//contendrá los mod
        						vectorTemporal.add (primeraPalabra);
        						while (stringTokenizer.hasMoreTokens ())	
        							vectorTemporal.add (stringTokenizer.nextToken());
        						AbstractList[] listaAbLinkedList={vectorTemporal, (LinkedList)mapaJerarquiaPalabras.get("variables"),(LinkedList)mapaJerarquiaPalabras.get("ecuaciones"),(LinkedList)mapaJerarquiaPalabras.get("propiedades")};
        						actualizaDesdeVectores (listaAbLinkedList);
        					}   
        					if (claveLeida.equals ("VARIABLES_WORDS")) 
        					{
        						LinkedList vectorTemporal= new LinkedList();//contendrá las variables
        						vectorTemporal.add (primeraPalabra);
        						while (stringTokenizer.hasMoreTokens ())	
        							vectorTemporal.add (stringTokenizer.nextToken());
        						AbstractList[] listaAbLinkedList={(LinkedList)mapaJerarquiaPalabras.get("modulos"), vectorTemporal,(LinkedList)mapaJerarquiaPalabras.get("ecuaciones"),(LinkedList)mapaJerarquiaPalabras.get("propiedades")};
        						actualizaDesdeVectores (listaAbLinkedList);
        					} 
        					if (claveLeida.equals ("EQUATIONS_WORDS")) 
        					{
        						LinkedList vectorTemporal= new LinkedList();//contendrá las ecuaciones
        						vectorTemporal.add (primeraPalabra);
        						while (stringTokenizer.hasMoreTokens ())	
        							vectorTemporal.add (stringTokenizer.nextToken());
        						AbstractList[] listaAbLinkedList={(LinkedList)mapaJerarquiaPalabras.get("modulos"), (LinkedList)mapaJerarquiaPalabras.get("variables"),vectorTemporal,(LinkedList)mapaJerarquiaPalabras.get("propiedades")};
        						actualizaDesdeVectores (listaAbLinkedList);
        					}   
        					if (claveLeida.equals ("PROPERTIES_WORDS")) 
        					{
        						LinkedList vectorTemporal= new LinkedList();//contendrá las propiedades
        						vectorTemporal.add (primeraPalabra);
        						while (stringTokenizer.hasMoreTokens ())	
        							vectorTemporal.add(stringTokenizer.nextToken());
        						AbstractList[] listaAbLinkedList={(LinkedList)mapaJerarquiaPalabras.get("modulos"), (LinkedList)mapaJerarquiaPalabras.get("variables"),(LinkedList)mapaJerarquiaPalabras.get("ecuaciones"),vectorTemporal};
        						actualizaDesdeVectores (listaAbLinkedList);
        					}
        					if (claveLeida.equals ("IS_COLOURFULL")) syntaxColor= Boolean.valueOf (primeraPalabra).booleanValue();
        					// Colours are stored as the signed value of getRGB and rebuilt with
        					// the single-int constructor, which keeps the low 24 bits. Example:
        					// blue is saved as -16776961, that is 0xFF0000FF, and reloads as red
        					// 0, green 0, blue 255.
        					if (claveLeida.equals ("COLOR_NORMAL_TEXT")) colores.put ("c1", new Color (Integer.valueOf(primeraPalabra).intValue()));
        					if (claveLeida.equals ("COLOR_MODULES")) colores.put ("c2", new Color (Integer.valueOf(primeraPalabra).intValue()));
        					if (claveLeida.equals ("COLOR_VARIABLES")) colores.put ("c3", new Color (Integer.valueOf(primeraPalabra).intValue()));
        					if (claveLeida.equals ("COLOR_EQUATIONS")) colores.put ("c4", new Color (Integer.valueOf(primeraPalabra).intValue()));
        					if (claveLeida.equals ("COLOR_PROPERTIES")) colores.put ("c5", new Color (Integer.valueOf(primeraPalabra).intValue()));
        					if (claveLeida.equals ("COLOR_COMMENTS")) colores.put ("c6", new Color (Integer.valueOf(primeraPalabra).intValue()));
        					if (claveLeida.equals ("COLOR_BACKGROUND")) colores.put ("c7", new Color (Integer.valueOf(primeraPalabra).intValue()));
        					if (claveLeida.equals ("COLOR_CURSOR")) colores.put ("c8", new Color (Integer.valueOf(primeraPalabra).intValue()));
        					if (claveLeida.equals ("COLOR_SELECTED_TEXT")) colores.put ("c9", new Color (Integer.valueOf(primeraPalabra).intValue()));
        					if (claveLeida.equals ("COLOR_B_SELECTED_TEXT")) colores.put ("c10", new Color (Integer.valueOf(primeraPalabra).intValue()));
        					if (claveLeida.equals ("ACROBAT_READER_PATH")) setPathAcrobatReader (valor);
        				}
        			}
        			ficheroAlmacenado.close ();
        		}
			
        	}
        	catch (Exception error)
        	{
        		// Every failure, from reading, parsing or the name lookup for SERVER_IP, reaches
        		// the constructor as this unchecked exception.
        		throw new MaudeException ("Error: " + error.getMessage ());
                
        	}
        }
        
        private void guardarPreferencias ()
        {
        	try
        	{
        		// Overwrites localConfig.ini in the working directory using the KEY= value form
        		// that cargarPreferencias reads. Most settings are written only when they differ
        		// from their built-in defaults, so a missing line means the default is used on the
        		// next start.
        		File miFichero= new File ("localConfig.ini");
        		miFichero.createNewFile ();
        		// PrintStream does not throw on write errors, so the error dialog below appears
        		// only when the file cannot be created or opened.
        		PrintStream ficheroAlmacenado= new PrintStream (new BufferedOutputStream (new FileOutputStream(miFichero)));
				ficheroAlmacenado.println (";==================================================");
				ficheroAlmacenado.println (";Local configuration file from Maude Workstation");
				ficheroAlmacenado.println (";==================================================");
				ficheroAlmacenado.println (";This file is editable.");
				ficheroAlmacenado.println (";You can modify the environ without edit this file");
				ficheroAlmacenado.println (";Note: comments are written using points and comma");
				ficheroAlmacenado.println (";at the beginning");
				ficheroAlmacenado.println (";==================================================");
				
				ficheroAlmacenado.println ();
				ficheroAlmacenado.println (";Work path:");
        		if (! getPathMaude().equals("")) ficheroAlmacenado.println ("MAUDE_PATH= " + getPathMaude());
        		if (! getFullMaudeFile().equals("")) ficheroAlmacenado.println ("FULL_MAUDE_PATH= " + getFullMaudeFile());
        		if (! getWorkPath().equals("")) ficheroAlmacenado.println ("WORK_PATH= " + getWorkPath());
        		if (! getAyudaPath().equals ("")) ficheroAlmacenado.println ("MAUDE_DOCUMENT_PATH= " + getAyudaPath());
				
				ficheroAlmacenado.println ();
				ficheroAlmacenado.println (";Letter style:");
        		if (! getFuenteActual().getFontName().equals("Courier")) ficheroAlmacenado.println ("LETTER_TYPE= " + getFuenteActual().getFontName());
				if (getFuenteActual().getStyle() != 0) ficheroAlmacenado.println ("LETTER_STYLE= " + getFuenteActual().getStyle());
        		if (getFuenteActual().getSize() != 14) ficheroAlmacenado.println ("LETTER_SYZE= " + getFuenteActual().getSize ());
				
				ficheroAlmacenado.println ();
				ficheroAlmacenado.println (";Language (English / Spanish):");
        		// The language line is always written, taken from idiomaTemp rather than the
        		// running language.
        		ficheroAlmacenado.println ("LANGUAJE= " + idiomaTemp);
        		
        		ficheroAlmacenado.println ();
				ficheroAlmacenado.println (";Environ variables to configure the trace:");
				if (getFicherosSize() != 2000) ficheroAlmacenado.println ("OUTPUT_FICH_SIZE= " + getFicherosSize ());
        		if (! getSalidaFicherosPath ().equals ("")) ficheroAlmacenado.println("PATH_OUTPUT_FICH= " + getSalidaFicherosPath());
        		if (! getNombreFicheroSalida ().equals ("output")) ficheroAlmacenado.println ("NAME_OUTPUT_FICH= " + getNombreFicheroSalida());
        		if (getSalidaSelected ()) ficheroAlmacenado.println ("IS_SALIDA_SELECT= " + getSalidaSelected());
        		
				ficheroAlmacenado.println ();
				ficheroAlmacenado.println (";Buffers size:");
				if (getBufferSizeColor() != 150) ficheroAlmacenado.println ("SIZE_COLOR_BUFFER= " + getBufferSizeColor ());
				if (getBufferSizeEmulator() != 150) ficheroAlmacenado.println ("SIZE_EMULATOR_BUFFER= " + getBufferSizeEmulator ());
        		
				ficheroAlmacenado.println ();
				ficheroAlmacenado.println (";Server params:");
				if (isServidorEnabled()) ficheroAlmacenado.println ("IS_SELECT_SERVIDOR= " + isServidorEnabled ());
				String tempIp= getIpMaude().toString();				
				tempIp= tempIp.substring (tempIp.lastIndexOf ("/") + 1);
        		if (!tempIp.equals ("0.0.0.0")) ficheroAlmacenado.println ("SERVER_IP= " + tempIp);
        		if (getPuertoMaude() != 10000) ficheroAlmacenado.println ("SERVER_PORT= " + getPuertoMaude ());
        		
        		ficheroAlmacenado.println ();
				ficheroAlmacenado.println (";Reserved words to the colourfull:");
        		// Word lists are written only when the table differs from the defaults; then all
        		// four groups go out, each word followed by a space, and the loader splits them
        		// again on spaces.
        		if (! isPalabrasPorDefecto())
        		{
        			List vectorTemporal;
        			ficheroAlmacenado.print ("MODULES_WORDS= ");
        			vectorTemporal= (List)mapaJerarquiaPalabras.get("modulos");
        			for (int contador= 0; contador < vectorTemporal.size (); contador++)
        				ficheroAlmacenado.print ( vectorTemporal.get (contador) + " ");
        			ficheroAlmacenado.println ();
        			
        			ficheroAlmacenado.print ("VARIABLES_WORDS= ");
        			vectorTemporal= (List)mapaJerarquiaPalabras.get("variables");
        			for (int contador= 0; contador < vectorTemporal.size (); contador++)
        				ficheroAlmacenado.print ( vectorTemporal.get (contador) + " ");
        			ficheroAlmacenado.println ();
        			
        			ficheroAlmacenado.print ("EQUATIONS_WORDS= ");
        			vectorTemporal= (List)mapaJerarquiaPalabras.get("ecuaciones");
        			for (int contador= 0; contador < vectorTemporal.size (); contador++)
        				ficheroAlmacenado.print ( vectorTemporal.get (contador) + " ");
        			ficheroAlmacenado.println ();
        			
        			ficheroAlmacenado.print ("PROPERTIES_WORDS= ");
        			vectorTemporal= (List)mapaJerarquiaPalabras.get("propiedades");
        			for (int contador= 0; contador < vectorTemporal.size (); contador++)
        				ficheroAlmacenado.print ( vectorTemporal.get (contador) + " ");
        			ficheroAlmacenado.println ();
        			
        		}
        		ficheroAlmacenado.println ();
				ficheroAlmacenado.println (";Environ colors:");
        		if (! syntaxColor) ficheroAlmacenado.println ("IS_COLOURFULL= " + syntaxColor);
        		// Each colour is compared with its default from crearColores and written as its
        		// signed getRGB value.
        		if (! ( colores.get ("c1").equals (Color.black)) ) ficheroAlmacenado.println ("COLOR_NORMAL_TEXT= " + ((Color)colores.get ("c1")).getRGB());
        		if (! ( colores.get ("c2").equals (new Color (0xcc0033))) ) ficheroAlmacenado.println ("COLOR_MODULES= " + ((Color)colores.get ("c2")).getRGB());
        		if (! ( colores.get ("c3").equals (new Color (0x339933))) ) ficheroAlmacenado.println ("COLOR_VARIABLES= " + ((Color)colores.get ("c3")).getRGB());
        		if (! ( colores.get ("c4").equals (Color.blue)) ) ficheroAlmacenado.println ("COLOR_EQUATIONS= " + ((Color)colores.get ("c4")).getRGB());
        		if (! ( colores.get ("c5").equals (new Color(0xff3300))) ) ficheroAlmacenado.println ("COLOR_PROPERTIES= " + ((Color)colores.get ("c5")).getRGB());
        		if (! ( colores.get ("c6").equals (new Color(0x1a1a80))) ) ficheroAlmacenado.println ("COLOR_COMMENTS= " + ((Color)colores.get ("c6")).getRGB());
        		if (! ( colores.get ("c7").equals (Color.white)) ) ficheroAlmacenado.println ("COLOR_BACKGROUND= " + ((Color)colores.get ("c7")).getRGB());
        		if (! ( colores.get ("c8").equals (new Color (255, 0, 100))) ) ficheroAlmacenado.println ("COLOR_CURSOR= " + ((Color)colores.get ("c8")).getRGB());
        		if (! ( colores.get ("c9").equals (new Color (255, 255, 255))) ) ficheroAlmacenado.println ("COLOR_SELECTED_TEXT= " + ((Color)colores.get ("c9")).getRGB());
        		if (! ( colores.get ("c10").equals (new Color (204,204,204))) ) ficheroAlmacenado.println ("COLOR_B_SELECTED_TEXT= " + ((Color)colores.get ("c10")).getRGB());
        		
        		ficheroAlmacenado.println ();
				ficheroAlmacenado.println (";Path from Acrobat reader program to see Maude 2.0 documentation:");
        		if (! getPathAcrobatReader ().equals ("")) ficheroAlmacenado.println ("ACROBAT_READER_PATH= " + getPathAcrobatReader());
        		
        		ficheroAlmacenado.close ();
        	}
        	catch (IOException eionp)
        	{
        		// The error message follows the language setting.
        		if (Entorno.isIngles())
				 JOptionPane.showMessageDialog (this, "Error...\nThe Preferences hasn't been saved correctly", "Error Establishing Preferences", JOptionPane.ERROR_MESSAGE);
			else
				 JOptionPane.showMessageDialog (this, "Error...\nLas preferencias no han sido salvadas correctamente.", "Error Estableciendo Preferencias", JOptionPane.ERROR_MESSAGE);
        	}
        }
	
	
	/**
         *   Método encargado de abrir una nueva pestaña.
         */
	private void crearNuevaPestana() 
	{
		// The text is created, and appended to vectorTexto, before its tab is added, because
		// adding or selecting a tab fires the change listener, which looks up the text by the
		// selected index.
		ClaseTexto nuevoTexto = crearTexto();
		JScrollPane scrollPane = new JScrollPane(nuevoTexto);
		panelPestana.addTab ("Document " + String.valueOf(num_doc++),scrollPane);
		// Selecting the new last tab makes it current and triggers the menu update.
		panelPestana.setSelectedIndex (panelPestana.getTabCount() - 1);
		splitPane.setContinuousLayout(true);
	}
	
	
		
	/**
         *   Método encargado de crear el texto de una nueva pestaña
         */
	private ClaseTexto crearTexto() 
	{
		// Each text gets a document listener for its modified mark, the next unique key, the
		// stored font and the environment colours, and then joins vectorTexto at the end.
		ClaseTexto texto = new ClaseTexto (this);
		texto.setTitulo("Document " + String.valueOf(num_doc));
		texto.setCaretPosition(0);      
		texto.setMargin(new Insets(5, 5, 5, 5));
		texto.getDocument().addDocumentListener(new MiDocumentoListener(texto));
		texto.setClave(clave++);
		texto.setFont(getFuenteActual());
		texto.cambiarColoresEntorno();
                
		vectorTexto.add (texto);
		return texto;
	}
	
	
	/**
    *   Método encargado de devolver la pestaña abierta.
    */
	public ClaseTexto getTextoActual() 
	{
		try 
		{
			// With no tab selected the index is -1 and Vector.get throws
			// ArrayIndexOutOfBoundsException, so the caller gets null.
			return ((ClaseTexto) vectorTexto.get (panelPestana.getSelectedIndex ()));      
		} 
		catch (ArrayIndexOutOfBoundsException excepcion) 
		{ 
                    return null; 
		}
		
	}


	/**
         *   Método encargado seleccionar la pestaña con la clave indicada por claveBusc
         */
	public void setTextoPorClave (int claveBusc) 
	{
		int contador= 0;
		try
		{
			// clave comes from a counter and is never reused, so it still identifies a text after
			// closing tabs has shifted the indices. Tab i holds element i of vectorTexto.
			for (; contador < vectorTexto.size (); contador++)
			{
				ClaseTexto temp= (ClaseTexto) vectorTexto.get (contador);
				if (temp.getClave() == claveBusc)
				{
					panelPestana.setSelectedIndex( contador );
					return;
				}
			}
		}
		catch(IllegalArgumentException excepcion)
		{ 
            // A key that matches no open text changes nothing.
            throw new MaudeException ("Error: " + excepcion.getMessage ());                    
		}
		
	}
	
	
	/**
     *   Método encargado de devolver el texto de la posición indicada por indice
     */
	public ClaseTexto getTextoAt (int indice) 
	{
		try 
		{
			// Null for an index outside the vector, -1 included.
			return ( (ClaseTexto) vectorTexto.get (indice) );       
		} 
		catch (ArrayIndexOutOfBoundsException excepcion) 
		{ 
                    return null; 
		}
		
	}
       
	
	/**
         *   Método encargado de crear una nueva pestaña (Acción Nuevo)
         */
	public void NuevoAccion() 
	{
		crearNuevaPestana();
	}
	
	/**
         *   Método encargado de abrir un documento y dotarlo de una nueva pestaña
         *   (Acción Abrir)
         */
	public void AbrirAccion() 
	{
		ClaseTexto textoActual;
		// The open dialog always starts in the work path.
		ventanaDialogo.setCurrentDirectory (new File (getWorkPath()));
		ventanaDialogo.rescanCurrentDirectory();
		int accion = ventanaDialogo.showOpenDialog(this);
		if (accion == JFileChooser.APPROVE_OPTION) 
		{
			File fichero = ventanaDialogo.getSelectedFile();
			if (fichero == null) return;
			if (fichero.exists()) 
			{
				// The tab is created first and the file is read into its empty document; the
				// insert fires the document listener, which, unless the text reports it is
				// colouring, marks it modified and appends ' *' to the tab title, so the steps
				// after loading reset both.
				crearNuevaPestana ();
				textoActual = getTextoActual();
				cargarFichero (fichero, textoActual.getDocument());
				textoActual.getDocument().addDocumentListener (new MiDocumentoListener(textoActual));
				textoActual.setCaretPosition(0);
				// With highlighting on, ReconocerSintaxis recolours the documents; otherwise
				// setResetUndoRedo is called on the loaded text.
				if (syntaxColor)
					ReconocerSintaxis.actualizarDocumentos (this, false, true);
				else
					textoActual.setResetUndoRedo(); 
				textoActual.setTitulo (fichero.getName ());
				textoActual.setPath (fichero.getPath ());
				// Clears the modified flag set during loading, and setTitleAt below replaces the
				// marked title; the size comes from file.length(), in bytes.
				textoActual.setModificado (false);
				textoActual.setTamanoFichero (fichero.length());
				textoActual.setUltimaModificacion (new Date(fichero.lastModified()));
				menuBar.guardarMenuItem.setEnabled (false);
				toolBar.b_salvar.setEnabled (false);
				panelPestana.setTitleAt (panelPestana.getSelectedIndex(), fichero.getName());
				updateBarraEstadoFecha (); 
			}
		}      
	}
	
	
	/**
         *   Método encargado de salvar un documento (Acción Salvar)
         */
	public void GuardarAccion() 
	{
		procesoGuardar();
	}

	
	/**
         *   Método encargado de salvar un documento con otro nombre (Acción Salvar como)
         */
	public void GuardarComoAccion() 
	{
		procesoGuardarComo();
	}
	
	/**
         *   Método encargado de salvar el contenido de la ventana de salida
         */
	public void GuardarComoMaudeAccion ()
	{
		// The log tab to save is captured before the dialog opens. The loop keeps showing the save
		// dialog until a file is written or the dialog is cancelled; declining to overwrite an
		// existing file shows it again.
		int pestanaTrabajo= ventanaLog.getPestanaActiva();
		File fichero;
		int confirmacion= JOptionPane.NO_OPTION;
		int accion;
		ventanaDialogo.setCurrentDirectory (new File (getWorkPath()));
		ventanaDialogo.rescanCurrentDirectory();
		boolean espera= true;	      
		while (espera)
		{	
			accion = ventanaDialogo.showSaveDialog(this);
			if (accion == JFileChooser.APPROVE_OPTION) 
			{
				fichero = ventanaDialogo.getSelectedFile();
				if (fichero == null || fichero.getName() == null) continue;
				if (!fichero.exists())
				{
					guardarPestanaADisco (pestanaTrabajo, fichero);
					espera= false;
				}
				else 			
				{
					if (isIngles())
						confirmacion = JOptionPane.showConfirmDialog (null, "This file exists " + fichero.getPath() + "\nOverwrite?", "Save as", JOptionPane.YES_NO_OPTION);
					else
						confirmacion = JOptionPane.showConfirmDialog (null, "Este fichero existe " + fichero.getPath() + "\n¿Reemplazar?", "Salvar como", JOptionPane.YES_NO_OPTION);
					// YES_OPTION and OK_OPTION share the value 0, so this test catches Yes.
					if (confirmacion == JOptionPane.OK_OPTION) 
					{ 
						guardarPestanaADisco (pestanaTrabajo, fichero);			  
						espera= false;
					}
				}
			}			
			else			
				espera= false;
		}
	}

	
	/**
         *   Método encargado de mostrar la ventana de diálogo de configuración de impresión
         */
	public void printerSetupAccion() 
	{
		// pageDialog returns the original format when the user cancels, so the stored format
		// survives a cancel.
		printerPageFormat = PrinterJob.getPrinterJob().pageDialog (printerPageFormat);
	}

	
	/**
         *   Método encargado de la impresión del texto actual (Acción Imprimir)
         */
	public void ImprimirAccion() 
	{
		if (getTextoActual() != null) 
		{
			// A copy of the stored font is handed to the print routine.
			Font fuentetemp = new Font(getFuenteActual().getFontName(),
			getFuenteActual().getStyle(), getFuenteActual().getSize());
			getTextoActual().Imprimir (printerPageFormat,fuentetemp);
		}
	}
	
	
	/**
     *   Método encargado de cerrar un fichero (Acción Cerrar)
     */
	public void CerrarAccion() 
	{
		int indice = panelPestana.getSelectedIndex();
		// An index of -1 means no tab is open, and nothing happens.
		if (indice != -1) procesoCerrar (indice, getTextoActual());
	}
	
	/**
         *   Método encargado de cerra todos los ficheros abiertos (Acción Cerrar Todo)
         */
	public void CerrarTodoAccion() 
	{
            boolean salir = true;
            // Closes from the last tab to the first, so removing a tab never shifts the index of a
            // tab still to be processed: with three tabs the order is 2, 1, 0.
            int respuesta,indice = vectorTexto.size() - 1;
            while ((salir) && (indice != -1)) 
            {
                    panelPestana.setSelectedIndex (indice);
                    // SI_ACCION (saved or discarded) and NO_ACCION (save chosen but not done, tab
                    // left open) both move on to the next index; CANCELAR_ACCION stops and leaves
                    // the remaining tabs open.
                    respuesta = procesoCerrar (indice, getTextoAt (indice));
                    switch (respuesta) 
                    {
                        case SI_ACCION:
                                indice--;
                                continue;
                        case NO_ACCION:
                                indice--;
                                continue;
                        case CANCELAR_ACCION:
                                salir = false;
                                continue;
                        default:
                                continue;
                    }
            }
	}
	
	/**
     *   Método encargado de salir del Editor Maude (Acción Salir)
     */
	public void SalirAccion() 
	{
            boolean salir = true;
            // respuesta starts as SI_ACCION so that with no open documents the method goes
            // straight to exiting.
            int respuesta = SI_ACCION, indice = vectorTexto.size() - 1;
	    while ((salir) && (indice != -1)) 
	    {
                    panelPestana.setSelectedIndex (indice);
                    respuesta = procesoCerrar(indice, getTextoAt (indice));
                    switch (respuesta) 
                    {
                        case SI_ACCION:
                                indice--;
                                continue;
                        case NO_ACCION:
                                indice--;
                                continue;
                        case CANCELAR_ACCION:
                                salir = false;
                                continue;
                        default:
                                continue;
                    }
            }
            // Exits only when the loop was not cancelled: preferences are saved, a running Maude
            // is stopped, then the JVM ends.
            if (respuesta != CANCELAR_ACCION) 
            {
                    guardarPreferencias ();
                    QuitCoreMaudeAccion ();
                    System.exit(0);
            }
	}
	
	public void SalirAppletAccion () 
	{
		// Guarda las preferencias y finaliza Maude sin cerrar la aplicación
		guardarPreferencias ();
		// Same shutdown steps as SalirAccion, without the document prompts or System.exit.
		QuitCoreMaudeAccion ();
	}
	
	/**
         *   Método encargado de seleccionar todo el texto del Editor Maude 
         *   (Acción Seleccionar Todo)
         */
	public void seleccionarTodoAccion() 
	{
		if (getTextoActual() != null) getTextoActual().selectAll();
	}
	
	
	/**
         *   Método encargado de buscar una palabra o frase dentro del fichero 
         *   (Acción Buscar)
         */
	public void BuscarAccion() 
	{
		new Dialogos (this).showDialogoBusqueda();
	}
	
	
	/**
         *   Método encargado de reemplazar palabras en el fichero 
         *   (Acción Reemplazar)
         */
	public void ReemplazarAccion() 
	{
		// After the replace dialog, focus returns to the text and ReconocerSintaxis recomputes the
		// highlighting.
		new Dialogos (this).showDialogoReemplazar();
		getTextoActual().requestFocus();
		ReconocerSintaxis.actualizarDocumentos (this, false, false);
	}
	
	/** 
	*	Método encargado de ir a la línea seleccionada	
        */
	public void irLineaAccion() 
	{
		new Dialogos(this).showDialogoLinea();
		getTextoActual().requestFocus();
	}
	
	
	/**
         *   Método encargado de cargar la ventana con la información sobre el 
         *   Editor Maude
         */
	public void AcercadeEditorMaudeAccion() 
	{
		// Shows the about text in English or Spanish according to the language setting.
		if (isIngles())
			JOptionPane.showMessageDialog(this, "MAUDE WORKSTATION v1.0\n\n\"Entorno de programación para el lenguaje \n    de especificación algebraica Maude\"\n\n Produced by:  Pedro Ejemplo Ficticio\n Directed by:  Laura Modelo Inventada\n\n\nIngeniero Técnico en Informática de Gestión\nEscuela Ejemplo\nJuly 2004","About Maude Workstation", JOptionPane.INFORMATION_MESSAGE);
		else
			JOptionPane.showMessageDialog (this, "MAUDE WORKSTATION v1.0\n\n\"Entorno de programación para el lenguaje \n    de especificación algebraica Maude\"\n\n Producido por:  Pedro Ejemplo Ficticio\n Dirigido por:  Laura Modelo Inventada\n\n\nIngeniero Técnico en Informática de Gestión\nEscuela Ejemplo\nJulio 2004","Sobre Maude Workstation", JOptionPane.INFORMATION_MESSAGE);
	}
        
        public void InitCoreMaudeAccion ()
	{
		
		// Starts Core Maude only if no Maude is running and ventanaLog reports a successful start;
		// ejecutandoMaude is then 1, against 2 for Full Maude and 0 once stopped.
		if ( (! ventanaLog.isEjecutandoCoreMaude()) && (ventanaLog.ejecutarCoreMaude()) )
		{
			subToolBar.b_InitCore.setEnabled (false);
			subToolBar.b_InitFull.setEnabled (false);
			menuBar.iniciarCoreMenuItem.setEnabled (false);
			menuBar.iniciarFullMenuItem.setEnabled (false);
			ventanaLog.ejecutandoMaude= 1;
                        setTitle ("Maude Workstation v1.0 - Core Maude");
		}
	}
	
	public void InitFullMaudeAccion ()
	{		
		// Same as InitCoreMaudeAccion for Full Maude, marking the mode as 2.
		if ( (! ventanaLog.isEjecutandoCoreMaude()) && (ventanaLog.ejecutarFullMaude()) )
		{
			subToolBar.b_InitCore.setEnabled (false);
			subToolBar.b_InitFull.setEnabled (false);
			menuBar.iniciarCoreMenuItem.setEnabled (false);
			menuBar.iniciarFullMenuItem.setEnabled (false);
			ventanaLog.ejecutandoMaude= 2;
			setTitle ("Maude Workstation v1.0 - Full Maude");
		}
	}
	
	public void QuitCoreMaudeAccion ()
	{		
		// Stops Maude, resets the interface to the stopped state and clears the mode; does nothing
		// when Maude is not running.
		if (ventanaLog.isEjecutandoCoreMaude())
		{ 
			ventanaLog.quitarCoreMaude ();
			enabledTrasFinMaude ();
			ventanaLog.ejecutandoMaude= 0;
		}
	}
	
	
	/** Envía la información contenida en el Editor a Maude para ser compilada
         */
	public void EnviarDirectAccion()
	{
		// The send controls are disabled and the error pane cleared before sending. In Full Maude
		// mode the text is checked first: a result of 0 leads to sending, any other value is
		// reported as the line of the problem.
		if (ventanaLog.isEjecutandoCoreMaude())
		{
			menuEmergente.enviarMaude.setEnabled (false);
			menuBar.mandarDirectMenuItem.setEnabled (false);
			toolBar.b_EnvioDirecto.setEnabled (false);
			ventanaLog.getErrorMaude().borrar ();
			if (ventanaLog.ejecutandoMaude == 2)
			{
				int posicionError= baseDatosMaude.isTextoFullMaudeModules (getTextoActual ());
				if (posicionError == 0) ventanaLog.envioDirectoDeModulos (getTextoActual ());
				else
				{
					// The warning path writes the text, the warning and a fresh prompt itself,
					// bracketed by internal mode, and then re-enables the send controls, since
					// nothing was sent to Maude.
					ventanaLog.setModoInterno (true);

					ventanaLog.getEmuladorMaude().escribir  (getTextoActual().getText () + "\n", ClaseVentanaLog.NEGRO);
					ventanaLog.getEmuladorMaude().escribir  ("Warning: <standard input>, line " + posicionError + ": in Full Maude you must introduce modules in brackets \'(\' \')\'" + "\n", ClaseVentanaLog.ROJO);
					
					ventanaLog.getErrorMaude().borrar ();
					// The error pane entry also carries the line number.
					ventanaLog.getErrorMaude().escribir  ("Warning: <standard input>, line " + posicionError + ": in Full Maude you must introduce modules in brackets \'(\' \')\'" + "\n", ClaseVentanaLog.ROJO, posicionError);
					ventanaLog.getErrorMaude().escribir  ("1 errors     ", ClaseVentanaLog.ROJO);

					ventanaLog.getEmuladorMaude().escribir  ("FullMaude> ", ClaseVentanaLog.NEGRO);
					ventanaLog.getEmuladorMaude().borrarLinea ();
					ventanaLog.getEmuladorMaude().actualizarLineaPrompt ();
					ventanaLog.setModoInterno (false);
					menuEmergente.enviarMaude.setEnabled (true);
					menuBar.mandarDirectMenuItem.setEnabled (true);
					toolBar.b_EnvioDirecto.setEnabled (true);
				}
			}
			else ventanaLog.envioDirectoDeModulos (getTextoActual());
		}
	}

	/** Método encargado de requerir a Maude que inicialice y almacene la información 
	 * sobre los módulos compilados inicialmente (Core Maude ó Full Maude contexts).
	 */
	public void enabledAntesMaude ()
	{
		// Loads the stored module database for the running mode, FullMaude.db for mode 2 and
		// CoreMaude.db otherwise, and preselects a module in the sub tool bar; the loop init
		// controls are enabled only for Full Maude.
		if (ventanaLog.ejecutandoMaude == 2)
		{ 
			baseDatosMaude.leerBaseDatos("FullMaude.db"); 
			baseDatosMaude.habilitarModulosFullMaude();
			baseDatosMaude.actualizarSubtoolBar(); 
			subToolBar.cEleccionModulo.setSelectedItem ("FULL-MAUDE");
			subToolBar.b_loop_init.setEnabled(true); 
			menuBar.mandarLoopInitMenuItem.setEnabled (true);
		}
		else	
		{ 
			baseDatosMaude.leerBaseDatos("CoreMaude.db"); 
	   baseDatosMaude.habilitarModulosCoreMaude ();
	   baseDatosMaude.actualizarSubtoolBar();
			subToolBar.cEleccionModulo.setSelectedItem ("CONVERSION");
		}
		// Sending is enabled only when a document is open.
		if (! vectorTexto.isEmpty())
		{	menuEmergente.enviarMaude.setEnabled (true);
			menuBar.mandarDirectMenuItem.setEnabled (true);
			toolBar.b_EnvioDirecto.setEnabled (true);
		}	
		menuBar.displayGrafoMenuItem.setEnabled (true);                               
		menuBar.displayGrafoTiposMenuItem.setEnabled (true);
		menuBar.iniciarTraza.setEnabled (true);
		menuBar.finalizarCoreMenuItem.setEnabled (true);
		menuBar.iniciarCoreMenuItem.setEnabled (false);
		menuBar.iniciarFullMenuItem.setEnabled (false);
		menuBar.displayInformacionMenuItem.setEnabled (true);
		subToolBar.b_DisplayGrafo.setEnabled (true);                               
		subToolBar.b_DisplayGrafoTipos.setEnabled (true);
		subToolBar.b_Show.setEnabled (true);
		subToolBar.b_Reescritura.setEnabled (true);
		menuBar.mandarComandoMenuItem.setEnabled (true);
		subToolBar.b_Traza.setEnabled (true);
		subToolBar.cEleccionModulo.setEnabled (true);
		subToolBar.labelEleccion.setEnabled (true);
		depuradorBar.actualizarDepurador ();
	    subToolBar.b_ExitMaude.setEnabled(true);
	    subToolBar.b_InitCore.setEnabled (false);
			subToolBar.b_InitFull.setEnabled (false);
		ventanaLog.habilitarVentanaLog ();
	}
	
	
	/** Método encargado de deshabilitar vistas y eliminar datos referidos a Maude
	 * una vez finalizada la ejecución del core Maude o lanzamiento del programa.
	 */
	public void enabledTrasFinMaude ()
	{
		// Reverses enabledAntesMaude and also disables loop init and the debugger, restores the
		// plain title, empties the module database and module list, drops the rewrite dialog,
		// resets the trace and debugger bars and shows the idle icon.
		menuEmergente.enviarMaude.setEnabled (false);
		menuBar.mandarDirectMenuItem.setEnabled (false);
		toolBar.b_EnvioDirecto.setEnabled (false);
		menuBar.displayGrafoMenuItem.setEnabled (false);                               
		menuBar.displayGrafoTiposMenuItem.setEnabled (false);
		menuBar.mandarLoopInitMenuItem.setEnabled (false);
		menuBar.iniciarTraza.setEnabled (false);
		menuBar.iniciarDepurador.setEnabled (false);
		menuBar.finalizarCoreMenuItem.setEnabled (false);
		menuBar.iniciarCoreMenuItem.setEnabled (true);
		menuBar.iniciarFullMenuItem.setEnabled (true);
		menuBar.displayInformacionMenuItem.setEnabled (false);
		subToolBar.b_loop_init.setEnabled (false);
		subToolBar.b_DisplayGrafo.setEnabled (false);                               
		subToolBar.b_DisplayGrafoTipos.setEnabled (false);
		subToolBar.b_Show.setEnabled (false);
		subToolBar.b_Reescritura.setEnabled (false);
		menuBar.mandarComandoMenuItem.setEnabled (false);
		subToolBar.b_Depurador.setEnabled (false);
		subToolBar.b_Traza.setEnabled (false);
		subToolBar.cEleccionModulo.setEnabled (false);
		subToolBar.labelEleccion.setEnabled (false);
		subToolBar.b_ExitMaude.setEnabled (false);
		subToolBar.b_InitCore.setEnabled (true);
		subToolBar.b_InitFull.setEnabled (true);
		setTitle("Maude Workstation v1.0");
		baseDatosMaude.borrarBaseDatos (); 
		subToolBar.cEleccionModulo.removeAllItems ();
		dialRees= null;
		trazaBar.resetear ();
		depuradorBar.resetear ();
		SetIconoNormalAccion ();
	}
	
	/**
	*  Método encargado de mostrar la ventana de configuración
	*/
	public void ConfiguracionAccion ()
	{
		new Dialogos (this).showConfigInterfaz ();
	}
	
	
	/**
         *   Método encargado de mostrar la ventana de ayuda.
         */
	public void AyudaAccion() 
	{
		ventanaAyuda.abrirPor(0);
	}
        
	
	/**
         *   Método encargado de actualizar y refrescar el valor de la fecha y hora 
         *   del fichero.
         */
	private void updateBarraEstadoFecha () 
	{          
		// With no document the file data is cleared; otherwise the current document's modification
		// time and size are shown along with the caret's line and column.
		if (vectorTexto.isEmpty()) 
		{ 
			barraEstado.datosTexto.setText (""); 
		}
		else
		{
			String text = "  Mod: " + getTextoActual().getUltimaModificacion ();
			if (Entorno.isIngles())
				text += " - File Size: " + getTextoActual().getTamanoFichero();
			else
				text += " - Tam fichero: " + getTextoActual().getTamanoFichero();
			barraEstado.datosTexto.setText (text);
			int indice= getTextoActual().getCaretPosition();

   			Element elementoRaiz= getTextoActual().getDocument().getDefaultRootElement();
    		
   			int fila= elementoRaiz.getElementIndex (indice) + 1;
			int totalFilas= elementoRaiz.getElementIndex (getTextoActual ().getDocument ().getLength()) + 1;
    		int columna= indice - elementoRaiz.getElement( elementoRaiz.getElementIndex (indice) ).getStartOffset() + 1;
    			
			barraEstado.coordenadasTextoF.setText (" Line "+ fila + "/" + totalFilas);
			barraEstado.coordenadasTextoC.setText (" Col " + columna);
    			
		}
	}
	
	/**
         *   Método encargado de cargar ficheros en el Editor Maude.
         */
	private void cargarFichero (File fichero, Document bloqueTexto) 
	{
		try 
		{
			// FileReader decodes with the platform default charset; each chunk of up to 4096
			// characters is appended at the document's current end, so the file arrives in order
			// after anything already there.
			Reader lector = new FileReader(fichero);
			char[] buf = new char[4096];
			int numCarCargados;
			while ( (numCarCargados = lector.read(buf, 0, buf.length)) != -1) 
			{
				bloqueTexto.insertString(bloqueTexto.getLength(), new String(buf, 0, numCarCargados), null);
			}
			if (lector != null) lector.close();
		} 
		catch (IOException excepIO) 
		{        			
			// Read and insert failures both become MaudeException.
			throw new MaudeException ("Error: " + excepIO.getMessage ());
		} 
		catch (BadLocationException e) 
		{
			throw new MaudeException ("Error: " + e.getMessage ());
		}
	}
	
	
	/**
     *   Método encargado de salvar el fichero actual.
     */
	private int procesoGuardar() 
	{
		ClaseTexto texto;
		int accion= CANCELAR_ACCION;
		// Nothing open gives CANCELAR_ACCION. A new or path-less text goes through save-as and
		// returns its result; an opened text is written only if modified, and an unmodified one
		// returns CANCELAR_ACCION without touching the file.
		if ( vectorTexto.isEmpty() ) return accion;
		texto = getTextoActual ();
		if ( texto.isNuevo() || (texto.getPath ().equals ("")) )
		{
			accion= procesoGuardarComo ();
		}
		else 
		{	
			if (texto.isModificado()) 
			{		
				guardarADisco (texto, new File (texto.getPath()) );
				texto.setModificado (false);
				accion= SI_ACCION;
		    }
		}
		return accion;
	}
	
	
	/**
         *   Método encargado guardar los cambios a disco.
         */
	private void guardarADisco (ClaseTexto texto, File fichero) 
	{
            try 
            {
                // FileWriter replaces the file's contents using the platform default charset.
                Writer writer = new FileWriter (fichero);
                writer.write (texto.getText());
                if (writer != null) writer.close ();
            } 
            catch (IOException excepIO) 
            {
                throw new MaudeException ("Error: " + excepIO.getMessage ());
            }
            // Uses the selected tab, so the text passed in must be the one on screen; the ' *'
            // added by MiDocumentoListener is removed from both the tab and the text title, so
            // Nat.maude * becomes Nat.maude.
            int indice = panelPestana.getSelectedIndex();
            String tituloPestana = panelPestana.getTitleAt(indice);
            if ( tituloPestana.substring(tituloPestana.length()-2).equals(" *") ) 
            {
                texto.setTitulo (tituloPestana.substring (0, (tituloPestana.length()-2)));
                panelPestana.setTitleAt (indice, texto.getTitulo());
            }        
            menuBar.guardarMenuItem.setEnabled (false);
            toolBar.b_salvar.setEnabled (false);
            texto.setUltimaModificacion (new Date(fichero.lastModified()));
            // Here the size is the document length in characters, while opening and save-as use
            // file.length() in bytes, so the two can differ for non-ASCII text.
            texto.setTamanoFichero (texto.getDocument().getLength());
            updateBarraEstadoFecha ();
	}
	

	/**
         *   Método encargado de salvar el fichero con otro nombre.
         */
	private int procesoGuardarComo() 
	{
		ClaseTexto texto;
		int accion= CANCELAR_ACCION;
		if ( vectorTexto.isEmpty() ) return accion;
		texto = getTextoActual ();
		// Unlike the open dialog, the chooser keeps whatever directory it last showed. The loop
		// ends on a write or a cancel; declining to overwrite shows the dialog again, as does a
		// null selection.
		ventanaDialogo.rescanCurrentDirectory();      
		boolean espera = true;
		while (espera) 
		{   
			accion = ventanaDialogo.showSaveDialog (this);
			if (accion == JFileChooser.APPROVE_OPTION) 
			{
				File fichero = ventanaDialogo.getSelectedFile ();
				if ( (fichero == null) || (fichero.getName () == null) ) continue;
				if (fichero.exists()) 
				{
					int confirmacion = JOptionPane.NO_OPTION;
					String mensaje= (isIngles())?
					"This file exists " + fichero.getPath() + "\n" + "Overwrite?" :
					"El fichero existe " + fichero.getPath() + "\n" + "¿Sobreescribir?";
                                        
					confirmacion = JOptionPane.showConfirmDialog (null, mensaje, "Save as", JOptionPane.YES_NO_OPTION);
					
					if (confirmacion == JOptionPane.OK_OPTION) 
					{
											
						// After writing, the text stops being new and takes the file's name and
						// path, and the tab title becomes the bare file name.
						guardarADisco (texto, fichero);
						
						texto.setNuevo (false);
						texto.setModificado (false);
						texto.setTitulo (fichero.getName ());
						texto.setPath (fichero.getPath ());
						texto.setUltimaModificacion (new Date(fichero.lastModified()));
						texto.setTamanoFichero (fichero.length());
						int indice = panelPestana.getSelectedIndex();
						panelPestana.setTitleAt( indice, fichero.getName() );
						espera = false;
						accion= SI_ACCION;
					}
				} 
				else 
				{
					guardarADisco (texto, fichero);            
					texto.setModificado (false);
					texto.setNuevo (false);
					texto.setTitulo (fichero.getName());
					texto.setPath (fichero.getPath());
					texto.setUltimaModificacion(new Date(fichero.lastModified()));
					texto.setTamanoFichero (fichero.length());
					int indice = panelPestana.getSelectedIndex();
					panelPestana.setTitleAt (indice, fichero.getName());
					espera = false;
					accion= SI_ACCION;
        }					
				}
			
		 else
		 {	
			 accion = CANCELAR_ACCION;
			 espera = false;
		 }
		}
		return accion;
	}
	
	/**
	 * Guarda el contenido de una pestaña en la ventana de salida
	 * en un fichero
	 */
	private void guardarPestanaADisco (int pestanaTrabajo, File fichero) 
	{
            try 
            {
                // PESTANA_EMULADOR and PESTANA_RESULT come from the implemented constants
                // interface.
                Writer writer = new FileWriter (fichero);
                // Any other tab index still creates or truncates the file but writes nothing into
                // it.
                switch (pestanaTrabajo)
				{
					case PESTANA_EMULADOR: writer.write (ventanaLog.getEmuladorMaude().getText()); break;
					case PESTANA_RESULT: writer.write (ventanaLog.getResultadoMaude().getText()); break;
				}
                if (writer != null) writer.close ();
            } 
            catch (IOException excepIO) 
            {
                throw new MaudeException ("Error: " + excepIO.getMessage ());                
            }
	}

	/**
         *   Método encargado de cerrar el documento de la pestaña seleccionada,
         *   preguntando si se guardan los cambios.
         */
	private int procesoCerrar (int indice, ClaseTexto texto) 
	{
		// The test reduces to texto.isModificado(), since both the new and the not-new cases
		// require a modification, so unmodified texts close without a prompt. The loop body runs
		// once, because every branch clears confirmado.
		int accion = NO_ACCION;
		boolean confirmado = true;
		while (confirmado) 
		{                
			if ( (texto.isNuevo() && texto.isModificado())
			 | (!texto.isNuevo() && texto.isModificado() )) 
			{
				
				int confirmacion = JOptionPane.OK_OPTION;
				
				// The prompt names the selected text, so callers select the tab being closed
				// first.
				if (isIngles())
					confirmacion = JOptionPane.showConfirmDialog (null, "Save changes in " + getTextoActual().getTitulo(), "Save", JOptionPane.YES_NO_CANCEL_OPTION);
				else
					confirmacion = JOptionPane.showConfirmDialog (null, "Salvar cambios en " + getTextoActual().getTitulo(), "Salvar", JOptionPane.YES_NO_CANCEL_OPTION);		

				// Yes saves and removes the tab only if the save really happened; a cancelled
				// save-as leaves the tab open and returns NO_ACCION. No discards the changes.
				// Cancel, or closing the dialog (CLOSED_OPTION), returns CANCELAR_ACCION.
				if (confirmacion == JOptionPane.OK_OPTION) 
				{
					if (procesoGuardar () == SI_ACCION) 
					{
						removerPestana(indice);
						accion = SI_ACCION;
					}
					confirmado = false;
				} 
				else if (confirmacion == JOptionPane.NO_OPTION) 
				{
					removerPestana (indice);
					accion = SI_ACCION;               
					confirmado = false;
				}
				else 
				{ 
					confirmado = false;
					accion = CANCELAR_ACCION;
				}
			}
			else 
			{
				removerPestana(indice);
				accion = SI_ACCION;
				confirmado = false;
			}
		}
		return accion;
	}
	
	
	/**
         *   Método encargado de eliminar la pestaña abierta.
         */
	private void removerPestana (int indice) 
	{
		// The vector element goes first, because removing the tab can change the selection and
		// fire the change listener, which must see vectorTexto already matching the remaining
		// tabs.
		vectorTexto.removeElementAt(indice);
		vectorTexto.trimToSize();
		panelPestana.removeTabAt (indice);
	}  
	
	
	/**
         *   Método encargado de detectar cambios en el documento abierto.
         */
	class MiDocumentoListener implements DocumentListener 
	{
		/**
		 * Marks its text as modified on the first insert or removal only: once isModificado is
		 * true, later edits skip the block. Edits while the text is colouring itself are ignored,
		 * and attribute changes arrive in changedUpdate, which does nothing, so highlighting does
		 * not mark a document as changed.
		 */
		ClaseTexto texto;

		public MiDocumentoListener(ClaseTexto texto)
		{ this.texto = texto; }
		public void insertUpdate (DocumentEvent e)
		{
			if ( (texto.isModificado() == false) && (texto.isColoreando () == false) )
			{
				// Assumes the edited text is in the selected tab and appends ' *' to that tab's
				// title; guardarADisco strips it again.
				int indice = panelPestana.getSelectedIndex();
				String tituloPestana = panelPestana.getTitleAt (indice);
				panelPestana.setTitleAt (indice, (tituloPestana+" *"));
				texto.setModificado (true);
				texto.setNuevo (false);
				menuBar.guardarMenuItem.setEnabled (true);            
				menuBar.guardarComoMenuItem.setEnabled(true);
				menuBar.cerrarMenuItem.setEnabled (true);
				menuBar.cerrarTodoMenuItem.setEnabled (true);
				menuBar.imprimirMenuItem.setEnabled (true);
				toolBar.b_salvar.setEnabled (true);                
			}         
		}
		public void removeUpdate (DocumentEvent e)
		{
			if ( (texto.isModificado() == false) && (texto.isColoreando () == false) )
			{
				// Same marking as insertUpdate, so deleting text also flags the document.
				int indice = panelPestana.getSelectedIndex();
				String tituloPestana = panelPestana.getTitleAt (indice);
				panelPestana.setTitleAt (indice, (tituloPestana+" *")  );
				texto.setModificado (true);
				texto.setNuevo (false);
				menuBar.guardarMenuItem.setEnabled (true);            
				menuBar.guardarComoMenuItem.setEnabled(true);
				menuBar.cerrarMenuItem.setEnabled (true);
				menuBar.cerrarTodoMenuItem.setEnabled (true);
				menuBar.imprimirMenuItem.setEnabled (true);
				toolBar.b_salvar.setEnabled (true);                
			}
		}
		public void changedUpdate (DocumentEvent e)
		{}
	}
	

  private static boolean isDisponibleLookAndFeelWindows ()
    {
        try
        {
            LookAndFeel laf;
            // The class is loaded by name through reflection, so this code runs where it is
            // missing; any failure counts as unavailable.
            laf = (LookAndFeel) Class.forName("com.sun.java.swing.plaf.windows.WindowsLookAndFeel").newInstance();
            return laf.isSupportedLookAndFeel();
        }
        catch (Exception e)
        {
            return false;
        }
    }
	
	public void SetIconoAccion ()
	{
		// Idle icon for the current mode while Maude runs, maudeR for mode 1 and maudeRFM
		// otherwise, or maude when stopped; the cursor returns to normal.
		if (ventanaLog.isEjecutandoCoreMaude ())
			  {
			  	if (ventanaLog.ejecutandoMaude == 1)
				  menuBar.estado.setIcon(new ImageIcon (getRutaWeb ("/entorno/imagenes/maudeR.gif")) );
				else
				menuBar.estado.setIcon(new ImageIcon (getRutaWeb ("/entorno/imagenes/maudeRFM.gif")) );
			      }
		else
		menuBar.estado.setIcon(new ImageIcon (getRutaWeb ("/entorno/imagenes/maude.gif")) );
		setCursor(new Cursor (Cursor.DEFAULT_CURSOR));
	}
	
	public void SetIconoCorriendoAccion ()
	{
		// Busy counterpart of SetIconoAccion: the same choice by mode, with the running-state
		// images and a wait cursor.
		if (ventanaLog.isEjecutandoCoreMaude ())
			  {
			  	if (ventanaLog.ejecutandoMaude == 1)
					 	menuBar.estado.setIcon(new ImageIcon (getRutaWeb ("/entorno/imagenes/maudeCoR.gif")) );
					 else
					 	menuBar.estado.setIcon(new ImageIcon (getRutaWeb ("/entorno/imagenes/maudeCoRFM.gif")) );
			  }
		else
		menuBar.estado.setIcon(new ImageIcon (getRutaWeb ("/entorno/imagenes/maudeCo.gif")) );
		setCursor(new Cursor (Cursor.WAIT_CURSOR));
	}
	
	public void SetIconoNormalAccion ()
	{ 
		// Stopped icon whatever the state; enabledTrasFinMaude calls it.
		menuBar.estado.setIcon (new ImageIcon (getRutaWeb ("/entorno/imagenes/maude.gif")) );
		setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
	}

	public void SetIconoRojoAccion ()
	{ 
		// Core Maude idle icon whatever the running mode.
		menuBar.estado.setIcon (new ImageIcon (getRutaWeb ("/entorno/imagenes/maudeR.gif")) );
		setCursor(new Cursor (Cursor.DEFAULT_CURSOR));
	}
	
	public void reescrituraAccion ()
	{
		// The dialog is created once per Maude session and reset every time it is shown.
		if (dialRees == null) dialRees= new ClaseDialogoReescritura (this);
		dialRees.resetear ();
		dialRees.setVisible (true);
	}
        
        public void ActualizarBaseDeDatosAccion (String textoAInsertar, boolean interno, boolean error, boolean estado, boolean actualizarEntorno)
        {
                // The string is wrapped in a throwaway ClaseTexto with undo disabled, so the
                // database can parse it as a document without creating a tab; the four flags pass
                // through unchanged.
                ClaseTexto texto= new ClaseTexto (this);
                texto.setDisabledDeshacerRehacer ();
                texto.setText (textoAInsertar);
                baseDatosMaude.insertarReconociendoFichero (texto, interno, error, estado, actualizarEntorno);
        }
        
	/**
	 * Uses the owner-and-title JDialog constructor, which is not modal, so showing it in its
	 * constructor does not block and the frame's constructor keeps building while the bar
	 * advances.
	 */
	class VentanaPresentacion extends JDialog
	{
		private String etiqueta= "Initializing ... ";
		private int contador= 0;
		
		private JLabel inicial, cargando;
		private JProgressBar barraProgreso;
		
		public  VentanaPresentacion (Entorno padre, String titulo, String rutaImagenes, int valorProgreso)
		{
			 super (padre, titulo + " Startup");
			 
			 inicial= new JLabel (etiqueta, JLabel.CENTER);
			 inicial.setForeground (Color.black);
             inicial.setFont(new Font("Heveltica", Font.PLAIN, 12));
			 
			 cargando= new JLabel (" ", JLabel.CENTER);
			 cargando.setForeground (Color.black);
             cargando.setFont(new Font("Heveltica", Font.PLAIN, 12));
			 
			 // Range 0 to valorProgreso; each incrementarContador call moves it one step.
			 barraProgreso= new JProgressBar (0, valorProgreso);
			 barraProgreso.setValue (contador);
			 barraProgreso.setMaximumSize (new Dimension (10, 250));
			 barraProgreso.setForeground (Color.gray);
			 barraProgreso.setBackground (Color.lightGray);
			 barraProgreso.setBorder(BorderFactory.createEtchedBorder());
			 
			 Container c= getContentPane ();
			 // GridLayout ignores the BorderLayout constraints passed to add, so the two labels
			 // and the bar fill the three rows in the order added.
			 JPanel panel= new JPanel (new GridLayout (3,1));
			 panel.setBorder (BorderFactory.createEtchedBorder());
			 panel.add (inicial, BorderLayout.NORTH);
			 panel.add (cargando, BorderLayout.CENTER);
			 panel.add (barraProgreso, BorderLayout.SOUTH);
			 c.add (panel, BorderLayout.SOUTH);
			 // The intro image is looked up under the folder passed in, and the status rows sit
			 // below it.
			 c.add (new JLabel (new ImageIcon (this.getClass().getResource (rutaImagenes + "intro.jpg") )), BorderLayout.CENTER);
			 setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);
			 setResizable (false);
			 setSize (321,389);
			 setLocationRelativeTo (padre);
			 setVisible (true);
		}
		
		public void incrementarContador (String nuevaCarga)
		{
			// Counts one stage, shows its name under the fixed Initializing label and moves the
			// bar.
			contador++;
			cargando.setText (nuevaCarga);
			barraProgreso.setValue (contador);
		}
	}
}
