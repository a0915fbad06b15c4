/*
 * A modal dialog that lists check boxes for modules, operators or labels, where ticking a box
 * sends a command to the Maude session. The constructor builds an empty scrollable panel and a
 * Close button, and the caller then fills the panel with addDatosModulos,
 * addDatosOperadoresModulos or addDatosEtiquetasModulos. Each box starts ticked when its text is
 * in one of the sets held by entorno.trazaBar, and nombre and comando choose which set. Ticking or
 * unticking sends a command through entorno.ventanaLog, updates that same set and syncs every box
 * with the same text. Operators and labels are collected from the current module and then, depth
 * first, from the modules returned by getCjtoIEPModulo, each module once.
 */
package entorno.debugger;

import entorno.Entorno;
import entorno.MaudeEditorConstantes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * The same instance listens to the Close button, and an inner action listens to every check box.
 */
class DialogoEleccion extends JDialog implements ActionListener, MaudeEditorConstantes {
    
    // objetos siempre visibles



    private Entorno entorno;
    /**
     * One listener shared by all check boxes, created on first use by whichever anadir method runs
     * first.
     */
    private Action elemAction; 
    /**
     * Holds the header labels and check boxes in the order they were added, and
     * seleccionarOperadoresConNombre scans it.
     */
    private JPanel panelList;
     
    // botones panel inferior
    private JButton bCerrar; 


    /**
     * nombre is the command word and comando is sent when a box is ticked, and together they
     * choose the backing set in trazaBar.
     */
    private String nombre;
    private String comando;
    /**
     * Sent in place of comando when a box is unticked.
     */
    private String comando2;
   

    // constructor del panel
    public DialogoEleccion(Entorno pEntorno, String titulo, String pNombre, String pComando, String pComando2) {
        // Modal, so setVisible(true) blocks until the dialog closes, and the add methods must fill
        // the panel before it is shown.
        super(pEntorno, titulo, true);
        entorno = pEntorno;
        comando=pComando;
        comando2=pComando2;
        nombre=pNombre;

	// panel principal
	JPanel panelCentral = new JPanel();
	// Stacks the spacer label and the scroll pane vertically.
	panelCentral.setLayout(new BoxLayout(panelCentral, BoxLayout.Y_AXIS));
	// A blank label used as a small top margin.
	panelCentral.add(new JLabel("    "));

	// panel que contiene las casillas
	panelList = new JPanel() {
                // A 4-pixel left inset keeps the check boxes off the scroll pane's edge.
                Insets margen = new Insets(0,4,0,0);
                public Insets getInsets() {
                    return margen;
                }
            };
	panelList.setLayout(new BoxLayout(panelList, BoxLayout.Y_AXIS));
	JScrollPane scrollList = new JScrollPane(panelList);
        // Scrolls 10 pixels per arrow click instead of the default single pixel.
        scrollList.getVerticalScrollBar().setUnitIncrement(10);
	panelCentral.add(scrollList);

	// panel inferior y botones
	JPanel panelOpciones = new JPanel();
	bCerrar = new JButton("Close");
	bCerrar.addActionListener(this);
	panelOpciones.add(bCerrar);

	// la cruz de cerrar ventana cierra el dialogo
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    // The event is passed along, but cerrarDialogo ignores it, which is why the Close
		    // button can pass null.
		    cerrarDialogo(e);
		}
	    });

	// contruir la interfaz
	getContentPane().add(panelCentral, BorderLayout.CENTER);
	getContentPane().add(panelOpciones, BorderLayout.SOUTH);
	// Fixed size and not resizable, so long lists rely on the vertical scroll bar.
	setSize(200, 350);
	setResizable(false);
	setLocationRelativeTo(entorno); 
       	
        // Only the button text is translated here; the section headers test Entorno.isIngles
        // themselves.
        if (Entorno.isEspañol())
	    setLanguageSpanish();
    }
    

     // pasar a español
    private void setLanguageSpanish() {
	// Sets the Spanish text for the Close button.
	bCerrar.setText("Cerrar");
    }
    
    // cerrar el panel
    private void cerrarDialogo(WindowEvent e) { 
        // Hides the dialog and then releases its window resources, so it cannot be shown again.
        setVisible( false );
	dispose();
    }

    // represneta un modulo del cjto de modulos
    private void anadirModulo(String op) {
        // Instantiate the Action to be performed.
       if (elemAction==null){ elemAction = new UpdatePrefixListAction();}
       // The cast holds because Container.add returns the component it was given.
       JCheckBox cb = (JCheckBox)panelList.add(new JCheckBox(op));
       // Module boxes always reflect cjtoModulosExcluidos, whatever nombre and comando are.
       if (entorno.trazaBar.cjtoModulosExcluidos.contains(cb.getText()))
                       {cb.setSelected(true);
                       }else cb.setSelected(false);
               
                // Fires UpdatePrefixListAction on every click.
                cb.addActionListener(elemAction);


    }

   /**
    * Module of the last operator header; it starts empty so the first operator always gets a
    * header.
    */
   private String moduloActual = "";
   // representa una operacion: su nombre, su definicion y su modulo actual
   private void anadirOperador(String op, String definicion, String modulo) {
         // Instantiate the Action to be performed.
        if (elemAction==null)
            elemAction = new UpdatePrefixListAction();
        
        // Operators arrive grouped by module, so a red header appears only when the module
        // changes, once per group.
        if (!moduloActual.equals(modulo)){
            JLabel modActLabel = new JLabel(modulo, SwingConstants.CENTER);
            modActLabel.setForeground(Color.red);
            panelList.add(modActLabel);
            moduloActual = modulo;
        }
       
        JCheckBox cb = (JCheckBox)panelList.add(new JCheckBox(op));
        // Only the "select" commands preload the tick state, and any other combination leaves the
        // box unticked.
        if (nombre.equals("trace") && comando.equals("select")){ 
            if (entorno.trazaBar.cjtoDeOpsLabelsTraza.contains(cb.getText()))
                cb.setSelected(true);
            else cb.setSelected(false);
         }
        else if (nombre.equals("break") && comando.equals("select")){
            if (entorno.trazaBar.cjtoDeOpsLabelsDepurador.contains(cb.getText()))
                cb.setSelected(true);
            else cb.setSelected(false);
        }
    
        // The tooltip shows the operator, its definition and its module. For example, op "f",
        // definicion ": -> S . " and modulo "M" give "f : -> S .   'M'".
        cb.setToolTipText(op + " " + definicion + "  '" + modulo + "'");
        // Fires UpdatePrefixListAction on every click.
        cb.addActionListener(elemAction);
    }
   /**
    * Tracked apart from moduloActual, so the label section starts its own module headers even
    * after the operator section.
    */
   private String moduloEtiqActual = "";
   // represneta una etiqueta y el modulo al que pertenece
   private void anadirEtiqueta(String op, String modulo) {
         // Instantiate the Action to be performed.
        if (elemAction==null)
            elemAction = new UpdatePrefixListAction();
        
        // A new red header is added each time the module differs from the previous label's.
        if (!moduloEtiqActual.equals(modulo)){
            JLabel modActLabel = new JLabel(modulo, SwingConstants.CENTER);
            modActLabel.setForeground(Color.red);
            panelList.add(modActLabel);
            moduloEtiqActual = modulo;
        }
       
        JCheckBox cb = (JCheckBox)panelList.add(new JCheckBox(op));
        
        // Same preloading rule as for operators: only "trace select" and "break select" tick boxes
        // from a set.
        if (nombre.equals("trace") && comando.equals("select")){ 
            if (entorno.trazaBar.cjtoDeOpsLabelsTraza.contains(cb.getText()))
                cb.setSelected(true);
            else cb.setSelected(false);
        }
        else if (nombre.equals("break") && comando.equals("select")){
            if (entorno.trazaBar.cjtoDeOpsLabelsDepurador.contains(cb.getText()))
                cb.setSelected(true);
            else cb.setSelected(false);
        }
        
        // For label "r1" in module "M", the tooltip is "label: r1  'M'".
        cb.setToolTipText("label: " + op + "  '" + modulo + "'");
        // Fires UpdatePrefixListAction on every click.
        cb.addActionListener(elemAction);
   }
    
    // clic boton
    public void actionPerformed(ActionEvent e) {
        // The check boxes have their own action, so only the Close button reaches this method.
        if (e.getSource() == bCerrar) 
	    cerrarDialogo(null);
    }

    /**
      * Action invoked by prefix check boxes
      **/
    class UpdatePrefixListAction extends AbstractAction {
         /**
          * Needs no state, because it reads nombre, comando and comando2 from the enclosing
          * dialog.
          */
         protected UpdatePrefixListAction() {
        }

         public void actionPerformed(ActionEvent ae) {
            
            // Only check boxes get this action, so the source is always a JCheckBox.
            JCheckBox item = (JCheckBox)ae.getSource();
            if (item.isSelected()){
                // With nombre "trace", comando "select" and box "f", this sends "trace select f
                // .\n".
                entorno.ventanaLog.envioDirecto(nombre + " " + comando +  " " + item.getText() + " .\n");
                // Only these three combinations keep a set, and for any other the command is sent
                // but no set changes.
                if (nombre.equals("trace") && comando.equals("select"))
                  entorno.trazaBar.cjtoDeOpsLabelsTraza.add(item.getText());
                else if (nombre.equals("break") && comando.equals("select")) 
                  entorno.trazaBar.cjtoDeOpsLabelsDepurador.add(item.getText());
                else if (nombre.equals("trace") && comando.equals("exclude"))
                  entorno.trazaBar.cjtoModulosExcluidos.add(item.getText());
                 // The same name can appear under several modules, so every box with that text is
                 // ticked too; setSelected fires no ActionEvent, so this sends no extra commands.
                 seleccionarOperadoresConNombre(item.getText(),true);
             }
          else{ 
             // Unticking sends comando2, for example "trace deselect f .\n" if comando2 is
             // "deselect".
             entorno.ventanaLog.envioDirecto(nombre + " " + comando2 +  " " + item.getText() + " .\n");
              if (nombre.equals("trace") && comando.equals("select"))
                  entorno.trazaBar.cjtoDeOpsLabelsTraza.remove(item.getText());
              else if (nombre.equals("break") && comando.equals("select"))
                  entorno.trazaBar.cjtoDeOpsLabelsDepurador.remove(item.getText());
              else if (nombre.equals("trace") && comando.equals("exclude"))
                  entorno.trazaBar.cjtoModulosExcluidos.remove(item.getText());
             // Unticks every other box with the same text to keep them consistent.
             seleccionarOperadoresConNombre(item.getText(),false);
          }
        }
    }
    
    /**
     * Selecciona o deselecciona todas los operadores con el nombre indicado.
     * @param nombreOp el nombre del operador.
     * @param selec true selecciona el operador; false lo deselecciona
     */
   private void seleccionarOperadoresConNombre(String nombreOp, boolean selec){
       Component cb;
        // Walks every component, and the instanceof test skips the header labels.
        for (int i=0; i<panelList.getComponentCount(); i++){
           cb = panelList.getComponent(i);
           if (cb instanceof JCheckBox)
              if (((JCheckBox)cb).getText().equals(nombreOp))
                   ((JCheckBox)cb).setSelected(selec);
           
        }
    }
   
   
    /**
     * Anade los datos de las etiquetas
     */
    public void addDatosEtiquetasModulos(){
       // Labels of the module currently chosen in the sub-toolbar.
       SortedSet cjtoEtiquetas = entorno.baseDatosMaude.getCjtoEtiquetasModulo(entorno.subToolBar.getModuloActual());
        
        // A blue, bordered section header in English or Spanish.
        if (Entorno.isIngles()){
          JLabel modActLabel = new JLabel("------- LABELS ------");
          modActLabel.setBorder(BorderFactory.createEtchedBorder());
          modActLabel.setForeground(Color.blue);
          panelList.add(modActLabel);
        }else{

           JLabel modActLabel = new JLabel("----- ETIQUETAS -----");
           modActLabel.setBorder(BorderFactory.createEtchedBorder());
           modActLabel.setForeground(Color.blue);
           panelList.add(modActLabel);
        }
        // The current module's labels come first, followed by those of the modules it imports.
        addEtiquetas(entorno.subToolBar.getModuloActual(), cjtoEtiquetas);
        // As for the operators, each module's labels are added once, and import cycles end.
        cjtoModulosVisitados = new HashSet();
        cjtoModulosVisitados.add(entorno.subToolBar.getModuloActual());
        addDatosEtiquetasModulosRecursivo(entorno.subToolBar.getModuloActual());
    }
    
    /**
     * (recursivo)
     */
    private void addDatosEtiquetasModulosRecursivo(String modulo){
        // A null result means the module has nothing further to visit, which ends this branch.
        Set<String> modIEP = entorno.baseDatosMaude.getCjtoIEPModulo(modulo);
        if (modIEP != null){
          for(String modulo2 : modIEP) {
              // The current module starts the visited set, because its labels were already added
              // by addDatosEtiquetasModulos.
              if (!cjtoModulosVisitados.contains(modulo2)){
                  // Adds the labels and marks the module as visited before recursing, so a cycle
                  // such as A imports B and B imports A stops at A.
                  addEtiquetas(modulo2, entorno.baseDatosMaude.getCjtoEtiquetasModulo(modulo2));
                  cjtoModulosVisitados.add(modulo2);
                  addDatosEtiquetasModulosRecursivo(modulo2);
              }
          }
        }
    }
    
    /**
     * 
     * @param modulo modulo al que pertenecen las etiquetas
     * @param cjtoEtiquetas conjunto de etiquetas
     */
    private void addEtiquetas(String modulo, Set cjtoEtiquetas){
         // An unchecked cast: the set is assumed to hold only strings.
         for(String etiqueta : (Set<String>)cjtoEtiquetas) {
            anadirEtiqueta(etiqueta,modulo);
            
        }
    }
    
     /**
      * Shared by the label and operator walks; each public add method resets it first, so the two
      * walks cannot share visited modules.
      */
     private Set cjtoModulosVisitados;
     /**
     * Anade los datos de los operadores
     */
    public void addDatosOperadoresModulos(){
        
        // A blue, bordered section header in English or Spanish.
        if (Entorno.isIngles()){
            JLabel modActLabel = new JLabel("----- OPERATORS -----");
            modActLabel.setForeground(Color.blue);
            modActLabel.setBorder(BorderFactory.createEtchedBorder());
            panelList.add(modActLabel);
        }else{
            JLabel modActLabel = new JLabel("----- OPERADORES ----");
            modActLabel.setForeground(Color.blue);
            modActLabel.setBorder(BorderFactory.createEtchedBorder());
            panelList.add(modActLabel);
        }
        
        
        // Operators of the module currently chosen in the sub-toolbar, each encoded as name and
        // definition.
        SortedSet cjtoOperadores = entorno.baseDatosMaude.getCjtoOpersModulo(entorno.subToolBar.getModuloActual());
     
       addOperadores(entorno.subToolBar.getModuloActual(), cjtoOperadores);
       // Starts a new visited set seeded with the current module, whose operators were just added.
       cjtoModulosVisitados = new HashSet();
       cjtoModulosVisitados.add(entorno.subToolBar.getModuloActual());
       addDatosOperadoresModulosRecursivo(entorno.subToolBar.getModuloActual());
    }
    
    /**
     * (recursivo)
     */
    private void addDatosOperadoresModulosRecursivo(String modulo){
        // Same depth-first walk as the label version, using getCjtoOpersModulo for each module not
        // yet visited.
        Set<String> modIEP = entorno.baseDatosMaude.getCjtoIEPModulo(modulo);
        
        if (modIEP != null){
          for(String modulo2 : modIEP) {
              // The visited check also keeps a module reached by two import paths from being
              // listed twice.
              if (!cjtoModulosVisitados.contains(modulo2)){
                  addOperadores(modulo2, entorno.baseDatosMaude.getCjtoOpersModulo(modulo2));
                  cjtoModulosVisitados.add(modulo2);
                  addDatosOperadoresModulosRecursivo(modulo2);
              }
          }
        }
    }
    
    /**
     * 
     * @param modulo modulo al que pertenecen los operadores
     * @param cjtoOperadores conjunto de operadores
     */
    private void addOperadores(String modulo, Set cjtoOperadores){
        // A module with no operator set adds nothing.
        if (cjtoOperadores != null)  
         for(String operador : (Set<String>)cjtoOperadores) {
            // Each operator entry holds two parts separated by "æ": the name, then the definition.
            // If the second part is missing, nextToken throws NoSuchElementException.
            StringTokenizer st= new StringTokenizer(operador,"æ");
            String nombreOp = st.nextToken();
            String definicion = st.nextToken();
            // Each operator gets its own check box under its module's header.
            anadirOperador(nombreOp, definicion, modulo);
        }
    }
    /**
     * Anade los modulos
     */
    public void addDatosModulos(){
        
       // Up to five sections in fixed order, and each header and its boxes appear only when that
       // list is not empty.
       List listaModulosDefinenFMaude = entorno.baseDatosMaude.getListaModulosDefinenFMaude();
       if (!listaModulosDefinenFMaude.isEmpty()){
          JLabel modActLabel = new JLabel((Entorno.isIngles()) ? "FULL MAUDE DEFINING" : "DEFINEN FULL MAUDE", SwingConstants.CENTER);
          modActLabel.setForeground(Color.red);
          panelList.add(modActLabel);
          for(String modulo : (List<String>)listaModulosDefinenFMaude) {
                   anadirModulo(modulo);
          }
       }
        
        // Predefined Core Maude modules, centered red header.
        List listaModulosPredefinidosCore = entorno.baseDatosMaude.getListaModulosPredefinidosCore();
        if (!listaModulosPredefinidosCore.isEmpty()){
          JLabel modActLabel = new JLabel((Entorno.isIngles()) ? "PREDEFINED CORE MAUDE" : "PREDEFINIDOS DE CORE", SwingConstants.CENTER);
          modActLabel.setForeground(Color.red);
          panelList.add(modActLabel);
          for(String modulo : (List<String>)listaModulosPredefinidosCore) {
                   anadirModulo(modulo);
          }
        }
        
        // Predefined Full Maude modules.
        List listaModulosPredefinidosFull = entorno.baseDatosMaude.getListaModulosPredefinidosFull();
        if (!listaModulosPredefinidosFull.isEmpty()){
          JLabel modActLabel = new JLabel((Entorno.isIngles()) ? "PREDEFINED FULL MAUDE" : "PREDEFINIDOS DE FULL", SwingConstants.CENTER);
          modActLabel.setForeground(Color.red);
          panelList.add(modActLabel);
          for(String modulo : (List<String>)listaModulosPredefinidosFull) {
                   anadirModulo(modulo);
          }
        }
        
       // Core Maude modules defined by the user.
       List listaModulosPropiosCore = entorno.baseDatosMaude.getListaModulosPropiosCore();
       if (!listaModulosPropiosCore.isEmpty()){
          JLabel modActLabel = new JLabel((Entorno.isIngles()) ? "USER CORE MAUDE" : "CORE MAUDE DEL USUARIO", SwingConstants.CENTER);
          modActLabel.setForeground(Color.red);
          panelList.add(modActLabel);
          for(String modulo : (List<String>)listaModulosPropiosCore) {
                   anadirModulo(modulo);
          }
        }
        
        // Full Maude modules defined by the user, the last section.
        List listaModulosPropiosFull = entorno.baseDatosMaude.getListaModulosPropiosFull();
        if (!listaModulosPropiosFull.isEmpty()){
          JLabel modActLabel = new JLabel((Entorno.isIngles()) ? "USER FULL MAUDE" : "FULL DEL USUARIO", SwingConstants.CENTER);
          modActLabel.setForeground(Color.red);
          panelList.add(modActLabel);
          for(String modulo : (List<String>)listaModulosPropiosFull) {
                   anadirModulo(modulo);
          }
        }
    }
    
   }
