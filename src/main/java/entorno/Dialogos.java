/*
 * Builds the editor's dialogs for the text that Entorno reports as current: a non-modal find, a
 * modal replace, go to line, a coloring progress window and a modal preferences window. Find and
 * replace read the whole document text, locate matches with String.indexOf, and select or edit
 * through document offsets. Replace groups its edits into one CompoundEdit and hands it to the
 * text's undo listener. Preferences reads current settings from Entorno getters into fields and
 * working copies, checks the numbers and the host on OK, then writes everything back through
 * Entorno and refreshes fonts, colors and coloring of the open texts.
 */
package entorno;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.AbstractList;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.undo.CompoundEdit;

/**
 * Ventanas de dialogo del editor: buscar, reemplazar, ir a linea, la barra de espera del
 * coloreado y las preferencias. Se crea un objeto por uso.
 */
public class Dialogos
{
	/**
	 * Owner of every dialog here, source of the current text, and target of the font change and
	 * menu update made by the preferences.
	 */
	private Entorno entorno;

	/**
	 * Barra de espera que deja showDialogoBarraEspera
	 */
	public DialogoBarraEspera dialBarra;

	public Dialogos (Entorno entorno)
	{
		this.entorno = entorno;
	}

	/**
	 * Chooses the language on each call through Entorno.isIngles(), and every label and message in
	 * the class goes through it.
	 */
	private static String texto (String ingles, String español)
	{
		return Entorno.isIngles() ? ingles : español;
	}

	/**
	 * Information dialog centered on padre, always with the same title whatever the language.
	 */
	private void mensaje (java.awt.Component padre, String ingles, String español)
	{
		JOptionPane.showMessageDialog (padre, texto (ingles, español), "Maude Workstation", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Ventana no modal para buscar un texto: cada pulsación selecciona la siguiente aparición
	 * detrás del cursor.
	 */
	public void showDialogoBusqueda ()
	{
		final ClaseTexto textoActual = entorno.getTextoActual ();
		// With no open text the dialog is not built at all.
		if (textoActual == null) return;
		// Non-modal, so the user can keep editing while it is open; textoActual is captured once,
		// so the dialog keeps searching the text that was current when it opened.
		final JDialog dialogo = new JDialog (entorno, texto ("Find", "Buscar"), false);
		final JTextField campoBuscar = new JTextField (20);
		JButton bSiguiente = new JButton (texto ("Find next", "Buscar siguiente"));
		bSiguiente.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				// The search starts at the caret, and select leaves the caret at the end of the
				// match, so each press moves on: in "ab ab" searching "ab" from 0 selects 0-2, and
				// the next press finds 3. There is no wrap-around; past the last match the message
				// appears.
				if (buscarSiguiente (textoActual, campoBuscar.getText (), textoActual.getCaretPosition ()) < 0)
					mensaje (dialogo, "No more occurrences of \"" + campoBuscar.getText () + "\"",
						"No hay más apariciones de \"" + campoBuscar.getText () + "\"");
			}
		});
		// The nulls make mostrarDialogo build a single row and a single action button.
		mostrarDialogo (dialogo, new JLabel (texto ("Find: ", "Buscar: ")), campoBuscar, null, null, bSiguiente, null);
	}

	/**
	 * Ventana modal para reemplazar: la siguiente aparición o todas. Los cambios pasan por el
	 * documento, de modo que se marcan como modificación y se pueden deshacer de una vez.
	 */
	public void showDialogoReemplazar ()
	{
		final ClaseTexto textoActual = entorno.getTextoActual ();
		if (textoActual == null) return;
		// Modal, so mostrarDialogo's setVisible blocks until Close disposes the dialog.
		final JDialog dialogo = new JDialog (entorno, texto ("Replace", "Reemplazar"), true);
		final JTextField campoBuscar = new JTextField (20);
		final JTextField campoReemplazar = new JTextField (20);
		JButton bReemplazar = new JButton (texto ("Replace", "Reemplazar"));
		JButton bTodos = new JButton (texto ("Replace all", "Reemplazar todo"));
		ActionListener oyente = new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				boolean todos = e.getActionCommand ().equals ("todos");
				// A count of zero covers both no match and an empty search string.
				if (reemplazar (textoActual, campoBuscar.getText (), campoReemplazar.getText (), todos) == 0)
					mensaje (dialogo, "\"" + campoBuscar.getText () + "\" not found",
						"No se encuentra \"" + campoBuscar.getText () + "\"");
			}
		};
		bReemplazar.addActionListener (oyente);
		bTodos.setActionCommand ("todos");
		bTodos.addActionListener (oyente);
		mostrarDialogo (dialogo, new JLabel (texto ("Find: ", "Buscar: ")), campoBuscar,
			new JLabel (texto ("Replace with: ", "Reemplazar por: ")), campoReemplazar, bReemplazar, bTodos);
	}

	/**
	 * Coloca los campos y los botones, con uno para cerrar, y muestra el dialogo.
	 */
	private void mostrarDialogo (final JDialog dialogo, JLabel etiqueta1, JTextField campo1,
		JLabel etiqueta2, JTextField campo2, JButton boton1, JButton boton2)
	{
		// One grid row per field; when campo2 is given, etiqueta2 must be given too.
		JPanel campos = new JPanel (new GridLayout ((campo2 == null) ? 1 : 2, 2));
		campos.add (etiqueta1);
		campos.add (campo1);
		if (campo2 != null)
		{
			campos.add (etiqueta2);
			campos.add (campo2);
		}
		JPanel botones = new JPanel ();
		botones.add (boton1);
		if (boton2 != null) botones.add (boton2);
		JButton bCerrar = new JButton (texto ("Close", "Cerrar"));
		bCerrar.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				dialogo.dispose ();
			}
		});
		botones.add (bCerrar);
		campos.setBorder (BorderFactory.createEmptyBorder (8, 8, 8, 8));
		dialogo.getContentPane ().add (campos, BorderLayout.CENTER);
		dialogo.getContentPane ().add (botones, BorderLayout.SOUTH);
		// Enter in a field triggers boton1, the search or single replace.
		dialogo.getRootPane ().setDefaultButton (boton1);
		dialogo.pack ();
		dialogo.setLocationRelativeTo (entorno);
		// For the modal replace dialog this call returns only after the dialog is disposed.
		dialogo.setVisible (true);
	}

	/**
	 * Selecciona la primera aparición de buscado desde la posición desde y devuelve su posición,
	 * o -1 si no la hay. Las posiciones son las del documento.
	 */
	private int buscarSiguiente (ClaseTexto textoActual, String buscado, int desde)
	{
		// An empty string would match everywhere, so it is reported as not found.
		if (buscado.equals ("")) return -1;
		try
		{
			Document doc = textoActual.getDocument ();
			// indexOf treats a start past the end as no match, so a caret at the end of the text
			// gives -1.
			int posicion = doc.getText (0, doc.getLength ()).indexOf (buscado, desde);
			if (posicion >= 0)
			{
				// Keeps the selection painted while focus is in the dialog.
				textoActual.getCaret ().setSelectionVisible (true);
				textoActual.select (posicion, posicion + buscado.length ());
			}
			return posicion;
		}
		catch (BadLocationException e)
		{
			throw new MaudeException ("Error: " + e.getMessage ());
		}
	}

	/**
	 * Reemplaza la siguiente aparición desde el principio de la selección, o todas, y devuelve
	 * cuantas ha reemplazado. Las ediciones se agrupan en una sola para deshacer.
	 */
	private int reemplazar (ClaseTexto textoActual, String buscado, String nuevo, boolean todos)
	{
		// An empty search replaces nothing and gives the not-found message.
		if (buscado.equals ("")) return 0;
		Document doc = textoActual.getDocument ();
		// Collects every remove and insert made below, so one undo reverts the whole replacement.
		final CompoundEdit grupo = new CompoundEdit ();
		UndoableEditListener agrupar = new UndoableEditListener ()
		{
			public void undoableEditHappened (UndoableEditEvent e)
			{
				grupo.addEdit (e.getEdit ());
			}
		};
		int cuantos = 0;
		// Paired with setEnabledDeshacerRehacer in the finally block, so it is restored even when
		// an edit throws.
		textoActual.setDisabledDeshacerRehacer ();
		// The grouping listener is attached only for the loop and removed in finally.
		doc.addUndoableEditListener (agrupar);
		try
		{
			// El texto se lee una vez; cada reemplazo desplaza los siguientes en desplazamiento.
			String contenido = doc.getText (0, doc.getLength ());
			int desplazamiento = 0;
			// The single replace starts at the selection start, so a match just selected by find
			// is replaced itself; replace all starts at 0.
			int posicion = contenido.indexOf (buscado, todos ? 0 : textoActual.getSelectionStart ());
			// In single mode the loop stops after the first replacement.
			while (posicion >= 0 && (todos || cuantos == 0))
			{
				// Positions come from the original contenido, and desplazamiento maps them onto
				// the edited document: replacing "ab" by "xyz" in "ab ab" edits at 0,
				// desplazamiento becomes 1, and the second match at 3 is edited at 4.
				doc.remove (posicion + desplazamiento, buscado.length ());
				doc.insertString (posicion + desplazamiento, nuevo, null);
				desplazamiento += nuevo.length () - buscado.length ();
				// Leaves the caret just after the inserted text: 0 + 2 + 1 = 3 after the first
				// replacement in the example above.
				textoActual.setCaretPosition (posicion + buscado.length () + desplazamiento);
				cuantos++;
				// Resumes after the whole old match in the original text, so overlapping matches
				// are skipped ("aa" in "aaa" is replaced once) and inserted text is never scanned
				// again.
				posicion = contenido.indexOf (buscado, posicion + buscado.length ());
			}
		}
		catch (BadLocationException e)
		{
			throw new MaudeException ("Error: " + e.getMessage ());
		}
		finally
		{
			doc.removeUndoableEditListener (agrupar);
			textoActual.setEnabledDeshacerRehacer ();
			// The group is closed here, before being passed, only when something was replaced, to
			// textoActual.listenerUndo as a single edit whose source is the document.
			grupo.end ();
		}
		// Como una edición del documento, para que el coloreado que sigue quede en el mismo paso
		if (cuantos > 0)
			textoActual.listenerUndo.undoableEditHappened (new UndoableEditEvent (doc, grupo));
		return cuantos;
	}

	/**
	 * Pide un número de línea y lleva el cursor al principio de esa línea. Un número fuera del
	 * documento, o algo que no es un número, da un aviso y no mueve nada.
	 */
	public void showDialogoLinea ()
	{
		ClaseTexto textoActual = entorno.getTextoActual ();
		if (textoActual == null) return;
		// Each child of the root element is one line, so the count is the number of lines.
		Element raiz = textoActual.getDocument ().getDefaultRootElement ();
		int numLineas = raiz.getElementCount ();
		String respuesta = JOptionPane.showInputDialog (entorno,
			texto ("Line number (1 - " + numLineas + "):", "Número de línea (1 - " + numLineas + "):"),
			texto ("Go to line", "Ir a línea"), JOptionPane.QUESTION_MESSAGE);
		// null means the user cancelled.
		if (respuesta == null) return;
		// A parse failure leaves 0, which the range check rejects, so bad text and out-of-range
		// numbers give the same message: "abc" gives 0 and the warning, while "3" moves to the
		// start of element 2.
		int linea = 0;
		try
		{
			linea = Integer.parseInt (respuesta.trim ());
		}
		catch (NumberFormatException e) { }
		if (linea < 1 || linea > numLineas)
			mensaje (entorno, "The line must be a number from 1 to " + numLineas,
				"La línea debe ser un número de 1 a " + numLineas);
		else
			textoActual.setCaretPosition (raiz.getElement (linea - 1).getStartOffset ());
	}

	/**
	 * Deja en dialBarra una ventana con una barra de progreso de 0 a total y vuelve enseguida.
	 */
	public void showDialogoBarraEspera (int total)
	{
		// The constructor shows the window without blocking, so this returns at once; the caller
		// then advances dialBarra with incrementarContador. Each call replaces the previous window
		// reference.
		dialBarra = new DialogoBarraEspera (total);
	}

	public void showConfigInterfaz ()
	{
		// Modal, so this blocks until OK succeeds or Cancel is pressed.
		new ConfigInterfaz ().setVisible (true);
	}

	/**
	 * Ventana no modal de espera mientras se colorean los textos.
	 */
	public class DialogoBarraEspera extends JDialog
	{
		private JProgressBar barraProgreso;

		public DialogoBarraEspera (int total)
		{
			// Non-modal, so the coloring work can keep running while the window is shown.
			super (entorno, texto ("Colouring ...", "Coloreando ..."), false);
			barraProgreso = new JProgressBar (0, total);
			barraProgreso.setValue (0);
			barraProgreso.setStringPainted (true);
			JPanel panel = new JPanel (new GridLayout (2, 1));
			panel.setBorder (BorderFactory.createEtchedBorder ());
			panel.add (new JLabel (texto ("Colouring the text, please wait", "Coloreando el texto, espere"), JLabel.CENTER));
			panel.add (barraProgreso);
			getContentPane ().add (panel, BorderLayout.CENTER);
			// The close button does nothing, so the window stays until code hides or disposes it.
			setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);
			setSize (300, 90);
			setLocationRelativeTo (entorno);
			setVisible (true);
		}

		public void incrementarContador ()
		{
			// Adds one step; JProgressBar's model clamps the value at total.
			barraProgreso.setValue (barraProgreso.getValue () + 1);
		}
	}

	/**
	 * Preferencias del entorno, una pestaña por grupo. Aceptar las aplica a través de los
	 * métodos de Entorno, y guardarPreferencias las escribe al salir; Cancelar no cambia nada.
	 */
	public class ConfigInterfaz extends JDialog
	{
		/**
		 * These fields hold the edited values; nothing reaches Entorno until aplicar.
		 */
		private JTextField tMaude, tFullMaude, tTrabajo, tDocumentacion, tAcrobat;
		private JComboBox cFamilia, cEstilo;
		private JTextField tTamano;
		private JCheckBox cbColoreado;
		/**
		 * One area per word group, in the order of Entorno.creaVectores and
		 * Entorno.actualizaDesdeVectores.
		 */
		private JTextArea[] tPalabras = new JTextArea[4];
		/**
		 * Working copies of colors c1 to c10, written to Entorno.colores only on OK, so Cancel
		 * leaves the colors unchanged.
		 */
		private Color[] coloresElegidos = new Color[10];
		private JRadioButton rIngles, rEspañol;
		private JCheckBox cbSalida, cbServidor;
		private JTextField tRutaSalida, tNombreSalida, tTamanoSalida;
		private JTextField tBufferColor, tBufferEmulador;
		private JTextField tIp, tPuerto;

		public ConfigInterfaz ()
		{
			super (entorno, texto ("Preferences", "Preferencias"), true);
			JTabbedPane pestanas = new JTabbedPane ();

			// Rutas
			JPanel rutas = new JPanel (new GridLayout (5, 1));
			// The last argument chooses a file chooser (false) or a directory chooser (true); only
			// the work path and the output path use directories.
			tMaude = campoRuta (rutas, "Maude:", Entorno.getPathMaude (), false);
			tFullMaude = campoRuta (rutas, "Full Maude:", Entorno.getFullMaudeFile (), false);
			tTrabajo = campoRuta (rutas, texto ("Work path:", "Directorio de trabajo:"), Entorno.getWorkPath (), true);
			tDocumentacion = campoRuta (rutas, texto ("Maude documentation:", "Documentación de Maude:"), Entorno.getAyudaPath (), false);
			tAcrobat = campoRuta (rutas, texto ("PDF reader:", "Lector de PDF:"), Entorno.getPathAcrobatReader (), false);
			pestanas.addTab (texto ("Paths", "Rutas"), arriba (rutas));

			// Fuentes
			Font fuente = Entorno.getFuenteActual ();
			cFamilia = new JComboBox (GraphicsEnvironment.getLocalGraphicsEnvironment ().getAvailableFontFamilyNames ());
			// If the current family is not in the list, the non-editable combo ignores it and
			// keeps the first family selected.
			cFamilia.setSelectedItem (fuente.getFamily ());
			cEstilo = new JComboBox (new String[] { texto ("Plain", "Normal"), texto ("Bold", "Negrita"),
				texto ("Italic", "Cursiva"), texto ("Bold italic", "Negrita cursiva") });
			// El índice es el estilo de Font: 0 normal, 1 negrita, 2 cursiva, 3 las dos
			cEstilo.setSelectedIndex (fuente.getStyle ());
			tTamano = new JTextField (String.valueOf (fuente.getSize ()), 4);
			JPanel fuentes = new JPanel (new GridLayout (3, 2));
			fuentes.add (new JLabel (texto ("Font:", "Fuente:")));
			fuentes.add (cFamilia);
			fuentes.add (new JLabel (texto ("Style:", "Estilo:")));
			fuentes.add (cEstilo);
			fuentes.add (new JLabel (texto ("Size:", "Tamaño:")));
			fuentes.add (tTamano);
			pestanas.addTab (texto ("Fonts", "Fuentes"), arriba (fuentes));

			// Resaltado sintáctico: modulos, variables, ecuaciones y propiedades
			cbColoreado = new JCheckBox (texto ("Syntax highlighting", "Resaltado sintáctico"), Entorno.syntaxColor);
			String[] grupos = { texto ("Modules", "Módulos"), texto ("Variables", "Variables"),
				texto ("Equations", "Ecuaciones"), texto ("Properties", "Propiedades") };
			// Each group's words are joined with spaces for editing and split again by
			// leerPalabras on OK.
			Vector[] palabras = Entorno.creaVectores ();
			JPanel listas = new JPanel (new GridLayout (4, 1));
			for (int i = 0; i < 4; i++)
			{
				StringBuffer lista = new StringBuffer ();
				for (int j = 0; j < palabras[i].size (); j++)
					lista.append (palabras[i].get (j)).append (" ");
				// trim drops the trailing space left by the join.
				tPalabras[i] = new JTextArea (lista.toString ().trim (), 3, 40);
				tPalabras[i].setLineWrap (true);
				tPalabras[i].setWrapStyleWord (true);
				JScrollPane desplazamiento = new JScrollPane (tPalabras[i]);
				desplazamiento.setBorder (BorderFactory.createTitledBorder (grupos[i]));
				listas.add (desplazamiento);
			}
			JPanel resaltado = new JPanel (new BorderLayout ());
			resaltado.add (cbColoreado, BorderLayout.NORTH);
			resaltado.add (listas, BorderLayout.CENTER);
			pestanas.addTab (texto ("Syntax highlighting", "Resaltado sintáctico"), resaltado);

			// Colores c1 a c10 de Entorno.colores
			String[] nombresColores = {
				texto ("Normal text", "Texto normal"), texto ("Modules", "Módulos"),
				texto ("Variables", "Variables"), texto ("Equations", "Ecuaciones"),
				texto ("Properties", "Propiedades"), texto ("Comments", "Comentarios"),
				texto ("Background", "Fondo"), texto ("Cursor", "Cursor"),
				texto ("Selected text", "Texto seleccionado"), texto ("Selected background", "Fondo seleccionado") };
			JPanel colores = new JPanel (new GridLayout (5, 4, 4, 4));
			for (int i = 0; i < 10; i++)
			{
				final int indice = i;
				// Keys "c1" to "c10"; index i matches nombresColores[i].
				coloresElegidos[i] = (Color) Entorno.colores.get ("c" + (i + 1));
				final JButton bColor = new JButton ("    ");
				bColor.setBackground (coloresElegidos[i]);
				bColor.addActionListener (new ActionListener ()
				{
					public void actionPerformed (ActionEvent e)
					{
						// null means the chooser was cancelled, and the previous color stays.
						Color elegido = JColorChooser.showDialog (ConfigInterfaz.this, texto ("Color", "Color"), coloresElegidos[indice]);
						if (elegido != null)
						{
							coloresElegidos[indice] = elegido;
							bColor.setBackground (elegido);
						}
					}
				});
				colores.add (new JLabel (nombresColores[i]));
				colores.add (bColor);
			}
			pestanas.addTab (texto ("Colors", "Colores"), arriba (colores));

			// Idioma: se guarda en idiomaTemp y se aplica al volver a arrancar
			rIngles = new JRadioButton ("English", Entorno.idiomaTemp.equals ("English"));
			rEspañol = new JRadioButton ("Español", Entorno.idiomaTemp.equals ("Spanish"));
			// If idiomaTemp is neither "English" nor "Spanish", neither button starts selected,
			// and OK then stores "Spanish".
			ButtonGroup grupoIdioma = new ButtonGroup ();
			grupoIdioma.add (rIngles);
			grupoIdioma.add (rEspañol);
			JPanel idiomas = new JPanel (new GridLayout (3, 1));
			idiomas.add (rIngles);
			idiomas.add (rEspañol);
			idiomas.add (new JLabel (texto ("The language changes the next time the program starts.",
				"El idioma cambia la próxima vez que se arranque el programa.")));
			pestanas.addTab (texto ("Language", "Idioma"), arriba (idiomas));

			// Avanzado: ficheros de salida, buffers y servidor
			cbSalida = new JCheckBox (texto ("Write Maude's output to files", "Escribir la salida de Maude en ficheros"), Entorno.getSalidaSelected ());
			JPanel salida = new JPanel (new GridLayout (4, 1));
			salida.setBorder (BorderFactory.createTitledBorder (texto ("Output files", "Ficheros de salida")));
			salida.add (cbSalida);
			tRutaSalida = campoRuta (salida, texto ("Path:", "Ruta:"), Entorno.getSalidaFicherosPath (), true);
			tNombreSalida = campo (salida, texto ("Name:", "Nombre:"), Entorno.getNombreFicheroSalida ());
			tTamanoSalida = campo (salida, texto ("Size (bytes):", "Tamaño (bytes):"), String.valueOf (Entorno.getFicherosSize ()));
			JPanel buffers = new JPanel (new GridLayout (2, 1));
			buffers.setBorder (BorderFactory.createTitledBorder (texto ("Buffers (lines)", "Buffers (líneas)")));
			tBufferColor = campo (buffers, texto ("Colouring:", "Coloreado:"), String.valueOf (Entorno.getBufferSizeColor ()));
			tBufferEmulador = campo (buffers, texto ("Emulator:", "Emulador:"), String.valueOf (Entorno.getBufferSizeEmulator ()));
			String ip = Entorno.getIpMaude ().toString ();
			cbServidor = new JCheckBox (texto ("Use a Maude server", "Usar un servidor de Maude"), Entorno.isServidorEnabled ());
			JPanel servidor = new JPanel (new GridLayout (3, 1));
			servidor.setBorder (BorderFactory.createTitledBorder (texto ("Server", "Servidor")));
			servidor.add (cbServidor);
			tIp = campo (servidor, "IP:", ip.substring (ip.lastIndexOf ("/") + 1));
			tPuerto = campo (servidor, texto ("Port:", "Puerto:"), String.valueOf (Entorno.getPuertoMaude ()));
			JPanel avanzado = new JPanel ();
			avanzado.setLayout (new javax.swing.BoxLayout (avanzado, javax.swing.BoxLayout.Y_AXIS));
			avanzado.add (salida);
			avanzado.add (buffers);
			avanzado.add (servidor);
			pestanas.addTab (texto ("Advanced", "Avanzado"), arriba (avanzado));

			JButton bAceptar = new JButton (texto ("OK", "Aceptar"));
			bAceptar.addActionListener (new ActionListener ()
			{
				public void actionPerformed (ActionEvent e)
				{
					// If the values are rejected the dialog stays open so they can be corrected.
					if (aplicar ()) dispose ();
				}
			});
			JButton bCancelar = new JButton (texto ("Cancel", "Cancelar"));
			bCancelar.addActionListener (new ActionListener ()
			{
				public void actionPerformed (ActionEvent e)
				{
					dispose ();
				}
			});
			JPanel botones = new JPanel ();
			botones.add (bAceptar);
			botones.add (bCancelar);
			getContentPane ().add (pestanas, BorderLayout.CENTER);
			getContentPane ().add (botones, BorderLayout.SOUTH);
			getRootPane ().setDefaultButton (bAceptar);
			setSize (new Dimension (620, 460));
			setLocationRelativeTo (entorno);
		}

		/**
		 * Placing the content at NORTH keeps its preferred height instead of stretching it over
		 * the whole tab.
		 */
		private JPanel arriba (JPanel contenido)
		{
			JPanel panel = new JPanel (new BorderLayout ());
			panel.add (contenido, BorderLayout.NORTH);
			return panel;
		}

		/**
		 * Adds a row with the label on the left and the field filling the rest, and returns the
		 * field so the caller can read it in aplicar.
		 */
		private JTextField campo (JPanel panel, String etiqueta, String valor)
		{
			JTextField campo = new JTextField (valor, 25);
			JPanel fila = new JPanel (new BorderLayout (4, 0));
			fila.add (new JLabel (etiqueta), BorderLayout.WEST);
			fila.add (campo, BorderLayout.CENTER);
			panel.add (fila);
			return campo;
		}

		/**
		 * Un campo con un botón para elegir el fichero, o el directorio si directorio es true.
		 */
		private JTextField campoRuta (JPanel panel, String etiqueta, String valor, final boolean directorio)
		{
			// campo puts the field into its own row panel, so the browse button can be added to
			// the east side of that row.
			final JTextField campo = campo (panel, etiqueta, valor);
			JButton bExaminar = new JButton ("...");
			bExaminar.addActionListener (new ActionListener ()
			{
				public void actionPerformed (ActionEvent e)
				{
					// The chooser opens at the path currently typed in the field.
					JFileChooser selector = new JFileChooser (campo.getText ());
					selector.setFileSelectionMode (directorio ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
					if (selector.showOpenDialog (ConfigInterfaz.this) == JFileChooser.APPROVE_OPTION)
						campo.setText (selector.getSelectedFile ().getAbsolutePath ());
				}
			});
			((JPanel) campo.getParent ()).add (bExaminar, BorderLayout.EAST);
			return campo;
		}

		/**
		 * Splits on whitespace, so an empty area gives an empty list.
		 */
		private AbstractList leerPalabras (JTextArea area)
		{
			LinkedList lista = new LinkedList ();
			StringTokenizer palabras = new StringTokenizer (area.getText ());
			while (palabras.hasMoreTokens ()) lista.add (palabras.nextToken ());
			return lista;
		}

		/**
		 * Comprueba los valores y, si son correctos, los aplica y devuelve true. Un número o un
		 * servidor que no se puede usar da un aviso y devuelve false.
		 */
		private boolean aplicar ()
		{
			int tamano, tamanoSalida, bufferColor, bufferEmulador, puerto;
			InetAddress ip;
			try
			{
				// All five numbers are parsed before anything is applied; the first failure shows
				// its parse message and aborts.
				tamano = Integer.parseInt (tTamano.getText ().trim ());
				tamanoSalida = Integer.parseInt (tTamanoSalida.getText ().trim ());
				bufferColor = Integer.parseInt (tBufferColor.getText ().trim ());
				bufferEmulador = Integer.parseInt (tBufferEmulador.getText ().trim ());
				puerto = Integer.parseInt (tPuerto.getText ().trim ());
			}
			catch (NumberFormatException e)
			{
				mensaje (this, "Sizes, buffers and port must be numbers: " + e.getMessage (),
					"Los tamaños, buffers y puerto deben ser números: " + e.getMessage ());
				return false;
			}
			try
			{
				// getByName resolves names through a lookup and parses literal addresses directly.
				ip = InetAddress.getByName (tIp.getText ().trim ());
			}
			catch (UnknownHostException e)
			{
				mensaje (this, "Unknown host: " + tIp.getText (), "Servidor desconocido: " + tIp.getText ());
				return false;
			}

			// Settings are written only after both checks pass, so a rejected OK leaves Entorno as
			// it was.
			Entorno.setPathMaude (tMaude.getText ());
			Entorno.setFullMaudeFile (tFullMaude.getText ());
			Entorno.setWorkPath (tTrabajo.getText ());
			Entorno.setAyudaPath (tDocumentacion.getText ());
			// The documentation menu item is enabled only when the path names an existing file.
			entorno.menuBar.ayudaMaude2MenuItem.setEnabled (new File (tDocumentacion.getText ()).isFile ());
			Entorno.setPathAcrobatReader (tAcrobat.getText ());

			// The style index is used directly as the Font style, which the order of the cEstilo
			// items matches.
			Font fuente = new Font ((String) cFamilia.getSelectedItem (), cEstilo.getSelectedIndex (), tamano);
			Entorno.setFuenteActual (fuente);
			entorno.cambiarFuente (fuente);

			Entorno.syntaxColor = cbColoreado.isSelected ();
			Entorno.actualizaDesdeVectores (new AbstractList[] { leerPalabras (tPalabras[0]),
				leerPalabras (tPalabras[1]), leerPalabras (tPalabras[2]), leerPalabras (tPalabras[3]) });
			for (int i = 0; i < 10; i++)
				Entorno.colores.put ("c" + (i + 1), coloresElegidos[i]);
			// Colors are stored first, then established, then each open text takes them, and
			// finally all documents are recolored.
			Entorno.establecerColores ();
			for (int i = 0; i < entorno.getVectorTexto ().size (); i++)
				((ClaseTexto) entorno.getVectorTexto ().get (i)).cambiarColoresEntorno ();
			ReconocerSintaxis.actualizarDocumentos (entorno, true, false);

			// Stored only; it takes effect when the program starts again.
			Entorno.idiomaTemp = rIngles.isSelected () ? "English" : "Spanish";

			Entorno.setSalidaSelected (cbSalida.isSelected ());
			Entorno.setSalidaFicherosPath (tRutaSalida.getText ());
			Entorno.setNombreFicheroSalida (tNombreSalida.getText ());
			Entorno.setFicherosSize (tamanoSalida);
			Entorno.setBufferSizeColor (bufferColor);
			Entorno.setBufferSizeEmulator (bufferEmulador);
			Entorno.setServidor (cbServidor.isSelected ());
			Entorno.setIpMaude (ip);
			Entorno.setPuertoMaude (puerto);
			return true;
		}
	}
}
