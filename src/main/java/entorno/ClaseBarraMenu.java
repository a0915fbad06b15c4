/*
 * Builds the editor's main menu bar inside a fixed toolbar, next to a status image, and sends most
 * menu choices back to the shared Entorno window. The constructor creates each menu and item in
 * display order and registers this object as ActionListener for most of them. The clipboard items
 * go to entorno.eventosPortapapeles instead, and the Maude 2 documentation item gets its own
 * listener that launches a PDF reader. When Spanish is active the labels are rewritten after
 * construction, so actionPerformed matches both the English and the Spanish label of each item,
 * because a Swing item's action command defaults to its text. Last, many of the items share one
 * MyMouseDescripcion mouse listener built from entorno.
 */
package entorno;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

/**
 * Extends JToolBar so that the menu bar and the status label sit in one horizontal strip. It
 * implements ActionListener so that one actionPerformed can dispatch the choices of most items.
 */
public class ClaseBarraMenu extends JToolBar implements MaudeEditorConstantes, ActionListener{
    
    /**
     * Owning window. Every action is delegated to it, and it also supplies image locations,
     * language flags, file paths and the toolbars and log window that some items control.
     */
    private Entorno entorno;   
    /**
     * Holds all six menus. It is placed in the CENTER of this toolbar's BorderLayout, with the
     * status label to its east.
     */
    private JMenuBar menuPrinc;      
    /**
     * Image label on the east side of the strip. Pressing the mouse on it sends Ctrl-C to Maude
     * through the log window, but only while Maude is running.
     */
    public JLabel estado;
    //Aqui voy a la definicion de los menus
    public JMenu  archivoMenu,edicionMenu, busqueda,verMenu, maudeMenu, ayudaMenu;
            

    //Empezamos con el menu Archivo
    public JMenuItem nuevoMenuItem;
    public JMenuItem abrirMenuItem;        
    public JMenuItem guardarMenuItem;        
    public JMenuItem guardarComoMenuItem;        
    public JMenuItem pageSetupMenuItem;        
    public JMenuItem imprimirMenuItem;         
    public JMenuItem cerrarMenuItem,cerrarTodoMenuItem;
    public JMenuItem salirMenuItem;
    //menu editar
    public JMenuItem deshacerMenuItem;
    public JMenuItem rehacerMenuItem;
    public JMenuItem cortarMenuItem;
    public JMenuItem copiarMenuItem;
    public JMenuItem pegarMenuItem;
    public JMenuItem seleccionarTodoMenuItem;
    public JMenuItem preferenciasMenuItem;
    
    //menu Busqueda
    public JMenuItem buscar;
    public JMenuItem reemplazar;
    public JMenuItem irLinea;   
    
    //menu Ver

    public JMenuItem displayGrafoMenuItem, displayGrafoTiposMenuItem, displayInformacionMenuItem;  
    /**
     * Submenu holding the two check boxes. Their state is read in actionPerformed to show or hide
     * the edition and emulator toolbars.
     */
    public JMenu verToolBar;
    public JCheckBoxMenuItem verToolSuperior, verToolInferior;
   
    
    //menu Maude
    public JMenuItem mandarComandoMenuItem;        
    public JMenuItem mandarDirectMenuItem;        
    public JMenuItem iniciarCoreMenuItem,iniciarFullMenuItem, finalizarCoreMenuItem;
    public JMenuItem mandarLoopInitMenuItem,clearErrorsMenuItem;
    /**
     * These two items mirror the b_Traza and b_Depurador toggle buttons of entorno.subToolBar, so
     * choosing them flips those buttons rather than keeping a state of their own.
     */
    public JMenuItem iniciarTraza, iniciarDepurador;            
    
    
    //menu Ayuda       
    public JMenuItem ayudaMaude2MenuItem, ayudaWorkMenuItem;
    
    public JMenuItem acercadeMenuItem;
    
    

    /**
     * Reads entorno.eventosPortapapeles while building the Edit menu, so that field must already
     * be set when this constructor runs, or the clipboard items get no working listener.
     */
    public ClaseBarraMenu(Entorno unEntorno){
        // Folder prefix for every menu image. Each image name is appended to it and resolved
        // through entorno.getRutaWeb, for example "/entorno/imagenes/m_nuevo.gif".
        String ruta="/entorno/imagenes/";    
        entorno = unEntorno;
        menuPrinc = new JMenuBar();

        /*
         * Comienzo a definir los distintos menus y submenus para la barra de menu principal
         */
        Font f = new Font("Heveltica", Font.PLAIN,12);
        
        // One icon instance shared by every item that has no image of its own, such as Save as,
        // Close, Exit and Preferences.
        ImageIcon icono = new ImageIcon(entorno.getRutaWeb(ruta+"m_transp.gif"));
                
        // Menus appear in the order they are added to menuPrinc: File, Edit, Search, View, Build,
        // Help. The Search menu is added only after its items are built.
        archivoMenu = new JMenu("File");
        archivoMenu.setMnemonic(KeyEvent.VK_F);
        archivoMenu.setFont(f);
	menuPrinc.add(archivoMenu); //le anaadimos el menu "Archivo" a la barra de menu	

        //nuevo
        nuevoMenuItem = new JMenuItem("New",new ImageIcon(entorno.getRutaWeb(ruta+"m_nuevo.gif")));        
        nuevoMenuItem.setMnemonic(KeyEvent.VK_N);
        // Parsed from a string here, while the other items build their keystrokes from KeyEvent
        // and InputEvent constants. Both forms yield a Ctrl-plus-letter accelerator.
        nuevoMenuItem.setAccelerator(KeyStroke.getKeyStroke("control N"));
        nuevoMenuItem.setFont(f);
        // Dispatched by actionPerformed through the label, so "New" or its Spanish text "Nuevo"
        // must stay in step with the branch there.
        nuevoMenuItem.addActionListener(this);
	archivoMenu.add(nuevoMenuItem);
        
        //abrir
        abrirMenuItem = new JMenuItem("Open",new ImageIcon(entorno.getRutaWeb(ruta+"m_abrir.gif")));        
        abrirMenuItem.setMnemonic(KeyEvent.VK_O);
        abrirMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,InputEvent.CTRL_MASK));
        abrirMenuItem.addActionListener(this);
        abrirMenuItem.setFont(f);
	archivoMenu.add(abrirMenuItem);
        
        archivoMenu.addSeparator();
        
        //guardar
        guardarMenuItem = new JMenuItem("Save",new ImageIcon(entorno.getRutaWeb(ruta+"m_guardar.gif")));        
        guardarMenuItem.setMnemonic(KeyEvent.VK_S);
        guardarMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_MASK));
        guardarMenuItem.setFont(f);
        guardarMenuItem.addActionListener(this);
        // Save, Save as, Print, Close and Close all start disabled. Nothing in this class enables
        // them again, so they stay greyed out until another class calls setEnabled(true).
        guardarMenuItem.setEnabled(false);
	archivoMenu.add(guardarMenuItem);
        
        //guardarcomo
        guardarComoMenuItem = new JMenuItem("Save as ...",icono);        
        guardarComoMenuItem.setMnemonic(KeyEvent.VK_A);
        guardarComoMenuItem.addActionListener(this);
        guardarComoMenuItem.setFont(f);
        guardarComoMenuItem.setEnabled(false);
	archivoMenu.add(guardarComoMenuItem);
        
        archivoMenu.addSeparator();
        
        //configurarpaginaImpresora
        pageSetupMenuItem = new JMenuItem("Print setup",icono);        
        pageSetupMenuItem.setMnemonic(KeyEvent.VK_U);
        pageSetupMenuItem.addActionListener(this);
        pageSetupMenuItem.setFont(f);
	archivoMenu.add(pageSetupMenuItem);
        
        //imprimir
        imprimirMenuItem = new JMenuItem("Print",new ImageIcon(entorno.getRutaWeb(ruta+"m_impresora2.gif")));        
        imprimirMenuItem.setMnemonic(KeyEvent.VK_P);
        imprimirMenuItem.addActionListener(this);
        imprimirMenuItem.setFont(f);
        imprimirMenuItem.setEnabled(false);
	archivoMenu.add(imprimirMenuItem);
        
        archivoMenu.addSeparator();
        
        //cerrar
        cerrarMenuItem = new JMenuItem("Close",icono);        
        cerrarMenuItem.setMnemonic(KeyEvent.VK_C);
        cerrarMenuItem.addActionListener(this);
        cerrarMenuItem.setFont(f);
        cerrarMenuItem.setEnabled(false);
	archivoMenu.add(cerrarMenuItem);

        //cerrartodo
        cerrarTodoMenuItem = new JMenuItem("Close all",icono);        
        cerrarTodoMenuItem.setMnemonic(KeyEvent.VK_O);
        cerrarTodoMenuItem.addActionListener(this);
        cerrarTodoMenuItem.setFont(f);
        cerrarTodoMenuItem.setEnabled(false);
	archivoMenu.add(cerrarTodoMenuItem);
             
        archivoMenu.addSeparator();
        // salir
        salirMenuItem = new JMenuItem("Exit",icono);
        salirMenuItem.setMnemonic(KeyEvent.VK_X);
        salirMenuItem.addActionListener(this);
        salirMenuItem.setFont(f);
        archivoMenu.add(salirMenuItem);        

/*****************************************************************************************************************************************/        
        //menu edicion
        edicionMenu = new JMenu("Edit");
        edicionMenu.setMnemonic(KeyEvent.VK_E);
        edicionMenu.setFont(f);
        menuPrinc.add(edicionMenu);
        
        //deshacer
        deshacerMenuItem = new JMenuItem("Undo",new ImageIcon(entorno.getRutaWeb(ruta+"m_undo.gif")));
        deshacerMenuItem.setMnemonic(KeyEvent.VK_D);
        deshacerMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl Z"));
        // Undo, redo, cut, copy and paste use the clipboard listener, not this object. Their
        // labels have no branch in actionPerformed, so relabelling them needs no change there.
        deshacerMenuItem.addActionListener(entorno.eventosPortapapeles);
        deshacerMenuItem.setEnabled(false);
        deshacerMenuItem.setFont(f);
	edicionMenu.add(deshacerMenuItem);

        //rehacer
        rehacerMenuItem = new JMenuItem("Redo",new ImageIcon(entorno.getRutaWeb(ruta+"m_redo.gif")));
        rehacerMenuItem.setMnemonic(KeyEvent.VK_R);
        rehacerMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl U"));
        rehacerMenuItem.addActionListener(entorno.eventosPortapapeles);
        rehacerMenuItem.setFont(f);
        rehacerMenuItem.setEnabled(false);
	edicionMenu.add(rehacerMenuItem);
        
        edicionMenu.addSeparator();

        //cortar
        cortarMenuItem = new JMenuItem("Cut",new ImageIcon(entorno.getRutaWeb(ruta+"m_cortar.gif")));
        cortarMenuItem.setMnemonic(KeyEvent.VK_T);
        cortarMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl X"));
        cortarMenuItem.addActionListener(entorno.eventosPortapapeles);
        cortarMenuItem.setFont(f);        
        cortarMenuItem.setEnabled(false);
	edicionMenu.add(cortarMenuItem);
        
        //copiar
        copiarMenuItem = new JMenuItem("Copy",new ImageIcon(entorno.getRutaWeb(ruta+"m_copiar.gif")));
        copiarMenuItem.setMnemonic(KeyEvent.VK_C);
        copiarMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl C"));
        copiarMenuItem.addActionListener(entorno.eventosPortapapeles);
        copiarMenuItem.setFont(f);
        copiarMenuItem.setEnabled(false);
	edicionMenu.add(copiarMenuItem);

        //pegar
        pegarMenuItem = new JMenuItem("Paste",new ImageIcon(entorno.getRutaWeb(ruta+"m_pegar.gif")));
        pegarMenuItem.setMnemonic(KeyEvent.VK_P);
        pegarMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl V"));
        pegarMenuItem.addActionListener(entorno.eventosPortapapeles);
        pegarMenuItem.setFont(f);
        pegarMenuItem.setEnabled(false);
	edicionMenu.add(pegarMenuItem);
        
        edicionMenu.addSeparator();

        //selecionar todo
        seleccionarTodoMenuItem = new JMenuItem("Select all",icono);
        seleccionarTodoMenuItem.setMnemonic(KeyEvent.VK_A);
        // Select all goes through this class's actionPerformed to entorno.seleccionarTodoAccion,
        // unlike the other editing items above.
        seleccionarTodoMenuItem.addActionListener(this);
        seleccionarTodoMenuItem.setFont(f);
        seleccionarTodoMenuItem.setEnabled(false);
	edicionMenu.add(seleccionarTodoMenuItem);
        
        edicionMenu.addSeparator();
                
        //preferencias
        preferenciasMenuItem = new JMenuItem("Preferences...",icono);
        preferenciasMenuItem.setMnemonic(KeyEvent.VK_S);
        preferenciasMenuItem.addActionListener(this);
        preferenciasMenuItem.setFont(f);
	edicionMenu.add(preferenciasMenuItem);
        
        //menu busqueda
        busqueda = new JMenu("Search");
        busqueda.setMnemonic(KeyEvent.VK_S);
        busqueda.setFont(f);
        //buscar
        buscar = new JMenuItem("Find...",new ImageIcon(entorno.getRutaWeb(ruta+"m_buscar.gif")));	
	buscar.setMnemonic(KeyEvent.VK_F);
        buscar.setFont(f);
        // Find, Replace and Go to line each take Ctrl plus their initial letter (F, R, G), and
        // each starts disabled.
        KeyStroke teclabuscar=KeyStroke.getKeyStroke(KeyEvent.VK_F,java.awt.event.InputEvent.CTRL_MASK);
	buscar.setAccelerator(teclabuscar);
	buscar.setEnabled(false);
        buscar.addActionListener(this);
                
        //reemplazar
        reemplazar = new JMenuItem("Replace...",new ImageIcon(entorno.getRutaWeb(ruta+"m_reemplazar.gif")));
        reemplazar.setFont(f);
	reemplazar.setMnemonic(KeyEvent.VK_R);
        KeyStroke teclareemplazar=KeyStroke.getKeyStroke(KeyEvent.VK_R,java.awt.event.InputEvent.CTRL_MASK);
	reemplazar.setAccelerator(teclareemplazar);
	reemplazar.setEnabled(false);
        reemplazar.addActionListener(this);
        
        
        //irAlineaMenuitem
        irLinea = new JMenuItem("Go to line...",icono);	
        irLinea.setFont(f);
	irLinea.setMnemonic(KeyEvent.VK_G);
        KeyStroke teclaIrLinea=KeyStroke.getKeyStroke(KeyEvent.VK_G,java.awt.event.InputEvent.CTRL_MASK);	
        irLinea.setAccelerator(teclaIrLinea);
        irLinea.setEnabled(false);
        irLinea.addActionListener(this);
        
        
        
	// The items are added here, after all three are configured, with a separator before Go to
	// line.
	busqueda.add(buscar);
        busqueda.add(reemplazar);
        busqueda.addSeparator();
        busqueda.add(irLinea);
        menuPrinc.add(busqueda);
      
/******************************************************************************************************************************/     
        //menu Ver
        verMenu = new JMenu("View");
        verMenu.setMnemonic(KeyEvent.VK_V);
        verMenu.setFont(f);
        menuPrinc.add(verMenu);
        
        // The leading spaces are part of the label, and the Spanish text in setLanguageSpanish
        // keeps the same padding.
        verToolBar = new JMenu("      Toolbars");
        verToolBar.setMnemonic(KeyEvent.VK_B);
        verToolBar.setFont(f);
        // Both check boxes start ticked. When one is clicked, actionPerformed reads getState after
        // the toggle has already happened, so the toolbar's visibility follows the tick mark.
        verToolSuperior = new JCheckBoxMenuItem("Edition toolbar", true );
        verToolSuperior.addActionListener(this);
        verToolSuperior.setMnemonic(KeyEvent.VK_D);
        verToolSuperior.setFont(f);
        verToolBar.add(verToolSuperior);
        verToolInferior = new JCheckBoxMenuItem("Emulator toolbar", true);
        verToolInferior.addActionListener(this);
        verToolInferior.setMnemonic(KeyEvent.VK_M);
        verToolInferior.setFont(f);
        verToolBar.add(verToolInferior);

        verMenu.add(verToolBar);
        
        verMenu.addSeparator();

        //mostrar informacion               
        displayInformacionMenuItem = new JMenuItem("Show module information",new ImageIcon(entorno.getRutaWeb(ruta+"m_show.gif")));        
        // F9 with no modifier, mask 0, shows module information. F11 and F12 below open the module
        // and sort graphs.
        KeyStroke teclaDisplay2 = KeyStroke.getKeyStroke(KeyEvent.VK_F9,0);
        displayInformacionMenuItem.setAccelerator(teclaDisplay2);
        displayInformacionMenuItem.setMnemonic(KeyEvent.VK_S);
        displayInformacionMenuItem.addActionListener(this);
        displayInformacionMenuItem.setFont(f);
        displayInformacionMenuItem.setEnabled(false);
	verMenu.add(displayInformacionMenuItem);
        
         //mostrar grafo
        displayGrafoMenuItem = new JMenuItem("Display modules Graph",new ImageIcon(entorno.getRutaWeb(ruta+"m_piramide2.gif")));        
        KeyStroke teclaGrafo=KeyStroke.getKeyStroke(KeyEvent.VK_F11,0);
        displayGrafoMenuItem.setAccelerator(teclaGrafo);        
        displayGrafoMenuItem.setMnemonic(KeyEvent.VK_G);
        displayGrafoMenuItem.addActionListener(this);
        displayGrafoMenuItem.setFont(f);
        displayGrafoMenuItem.setEnabled(false);
	verMenu.add(displayGrafoMenuItem);
                        
         //mostrar grafo tipos
        displayGrafoTiposMenuItem = new JMenuItem("Display sorts Graph",new ImageIcon(entorno.getRutaWeb(ruta+"m_piramide2t.gif")));        
        KeyStroke teclaTipos=KeyStroke.getKeyStroke(KeyEvent.VK_F12,0);
        displayGrafoTiposMenuItem.setAccelerator(teclaTipos);                
        displayGrafoTiposMenuItem.setMnemonic(KeyEvent.VK_R);
        displayGrafoTiposMenuItem.addActionListener(this);
        displayGrafoTiposMenuItem.setFont(f);
        displayGrafoTiposMenuItem.setEnabled(false);
	verMenu.add(displayGrafoTiposMenuItem);
        
/****************************************************************************************************************************/        
        maudeMenu = new JMenu("Build");
        maudeMenu.setMnemonic(KeyEvent.VK_B);
        maudeMenu.setFont(f);
        menuPrinc.add(maudeMenu);
        //mandar comando a Maude
	mandarComandoMenuItem = new JMenuItem("Send a command",new ImageIcon(entorno.getRutaWeb(ruta+"m_reescritura.gif")));        
        mandarComandoMenuItem.setMnemonic(KeyEvent.VK_R);
        // F4 opens the send-a-command action, and F5 on the next item sends straight to Maude.
        KeyStroke teclacompilar = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0);
	mandarComandoMenuItem.setAccelerator(teclacompilar);
        mandarComandoMenuItem.addActionListener(this);
        mandarComandoMenuItem.setFont(f);
        mandarComandoMenuItem.setEnabled(false);
	maudeMenu.add(mandarComandoMenuItem);
        
	//Enviar directamente a Maude
        mandarDirectMenuItem= new JMenuItem("Send to Maude",new ImageIcon(entorno.getRutaWeb(ruta+"m_envio.gif")));        
        mandarDirectMenuItem.setMnemonic(KeyEvent.VK_S);
        KeyStroke teclamostrar = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        mandarDirectMenuItem.setAccelerator(teclamostrar);
        mandarDirectMenuItem.addActionListener(this);
        mandarDirectMenuItem.setFont(f);
        mandarDirectMenuItem.setEnabled(false);
	maudeMenu.add(mandarDirectMenuItem);        
        
        maudeMenu.addSeparator(); 
        
        // Init Core Maude and Init Full Maude start enabled. The items that need a running Maude
        // (send, quit, loop init, clear errors, trace, debugger) start disabled.
        iniciarCoreMenuItem = new JMenuItem("Init Core Maude",new ImageIcon(entorno.getRutaWeb(ruta+"m_Maude-fmla1.gif")));        
        iniciarCoreMenuItem.setMnemonic(KeyEvent.VK_C);    
        iniciarCoreMenuItem.addActionListener(this); 
        iniciarCoreMenuItem.setFont(f);				        
	maudeMenu.add(iniciarCoreMenuItem);
        
        iniciarFullMenuItem = new JMenuItem("Init Full Maude",new ImageIcon(entorno.getRutaWeb(ruta+"m_pagoda.gif")));        
        iniciarFullMenuItem.setMnemonic(KeyEvent.VK_F);    
        iniciarFullMenuItem.addActionListener(this); 
        iniciarFullMenuItem.setFont(f);				        
	maudeMenu.add(iniciarFullMenuItem);
        
        maudeMenu.addSeparator(); 
                
        finalizarCoreMenuItem = new JMenuItem("Quit Maude",new ImageIcon(entorno.getRutaWeb(ruta+"m_salida2.gif")));            
        finalizarCoreMenuItem.setMnemonic(KeyEvent.VK_Q);
        finalizarCoreMenuItem.addActionListener(this);        
        finalizarCoreMenuItem.setFont(f);
	finalizarCoreMenuItem.setEnabled(false);
	maudeMenu.add(finalizarCoreMenuItem);
               
        mandarLoopInitMenuItem=new JMenuItem("loop init",new ImageIcon(entorno.getRutaWeb(ruta+"m_loopinit.gif")));        
        mandarLoopInitMenuItem.setMnemonic(KeyEvent.VK_L);
        mandarLoopInitMenuItem.addActionListener(this);        
        mandarLoopInitMenuItem.setFont(f);
        mandarLoopInitMenuItem.setEnabled(false);
	maudeMenu.add(mandarLoopInitMenuItem);
        
        
        // Clears the error list of the log window through
        // entorno.ventanaLog.getErrorMaude().borrar() when chosen.
        clearErrorsMenuItem=new JMenuItem("Clear error messages",new ImageIcon(entorno.getRutaWeb(ruta+"m_papelera.gif")));        
        clearErrorsMenuItem.setMnemonic(KeyEvent.VK_C);
        clearErrorsMenuItem.addActionListener(this);        
        clearErrorsMenuItem.setFont(f);
        clearErrorsMenuItem.setEnabled(false);
	maudeMenu.add(clearErrorsMenuItem);   

        maudeMenu.addSeparator(); 
        
        // Trace and Debugger use the shared placeholder icon and start disabled. Their handlers in
        // actionPerformed toggle buttons of entorno.subToolBar.
        iniciarTraza=new JMenuItem("Trace",icono);        
        iniciarTraza.setMnemonic(KeyEvent.VK_T);    
        iniciarTraza.addActionListener(this); 
        iniciarTraza.setFont(f);
        iniciarTraza.setEnabled(false);				        
	maudeMenu.add(iniciarTraza);
        
        iniciarDepurador=new JMenuItem("Debugger",icono);        
        iniciarDepurador.setMnemonic(KeyEvent.VK_D);    
        iniciarDepurador.addActionListener(this); 
        iniciarDepurador.setFont(f);
        iniciarDepurador.setEnabled(false);				        
	maudeMenu.add(iniciarDepurador);               
/**********************************************************************************************************************************/           

       //Menu Ayuda           
        ayudaMenu= new JMenu("Help");
        ayudaMenu.setMnemonic(KeyEvent.VK_H);
	menuPrinc.add(ayudaMenu);
        ayudaMenu.setFont(f);
                
        // F1 opens this editor's own help through entorno.AyudaAccion.
        ayudaWorkMenuItem=new JMenuItem("Maude Workstation Help",new ImageIcon(entorno.getRutaWeb(ruta+"m_ayuda.gif")));        
        ayudaWorkMenuItem.setMnemonic(KeyEvent.VK_M);
        KeyStroke teclaAyudaEdition = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
	ayudaWorkMenuItem.setAccelerator(teclaAyudaEdition);        
        ayudaWorkMenuItem.addActionListener(this);
        ayudaWorkMenuItem.setFont(f);        
	ayudaMenu.add(ayudaWorkMenuItem);
        
        

	// F2 opens the Maude 2 PDF documentation with an external reader whose path is stored in
	// Entorno.
	ayudaMaude2MenuItem=new JMenuItem("Maude documentation v2.0",new ImageIcon(entorno.getRutaWeb(ruta+"m_ayuda2.gif")));
        if (!comprobarRuta(entorno.getAyudaPath())) ayudaMaude2MenuItem.setEnabled(false); //si no existe el fichero con la ayuda para Maude2
        ayudaMaude2MenuItem.setMnemonic(KeyEvent.VK_U);
        KeyStroke teclaAyudaMaude2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
	ayudaMaude2MenuItem.setAccelerator(teclaAyudaMaude2);
        // This anonymous listener replaces this object for this item, so its label has no branch
        // in actionPerformed.
        ayudaMaude2MenuItem.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // A new Thread is started on each click, so the listener returns at once while
                    // the dialogs and the external process run.
                    Thread ejecucion = new Thread(new Runnable(){
                        public void run(){
                            try{
                                // The help file is checked again on each click. If it is gone by
                                // then, the item is disabled instead of launching anything.
                                if (comprobarRuta(Entorno.getAyudaPath())){
                                    String ruta = Entorno.getPathAcrobatReader();
                                    // Runs when the stored reader path does not name an existing
                                    // regular file. The user is offered a chooser. A "No" answer
                                    // does nothing further.
                                    if (!comprobarRuta(ruta)){                                                                                   
                                        int con=JOptionPane.showConfirmDialog(entorno, Entorno.isIngles() ? "You must configure Acrobat reader program path \nto see Maude help 2.0. \nDo you want to do it now?" : "Debes configurar la ruta del programa Acrobat reader \npara poder ver la ayuda de Maude 2.0. \n\u00BFQuieres hacerlo ahora?  ", Entorno.isIngles() ? "Warning" : "Advertencia" , JOptionPane.YES_NO_OPTION);
                                        if (con == JOptionPane.YES_OPTION){
                                            JFileChooser selectorfichero = new JFileChooser();                                    
                                            // The chooser opens in the Maude folder and accepts
                                            // only files, not folders.
                                            selectorfichero.setCurrentDirectory(new File(entorno.getPathMaude()));
                                            selectorfichero.setFileSelectionMode(JFileChooser.FILES_ONLY);
                                            if (selectorfichero.showDialog(entorno, Entorno.isIngles()?"Select" : "Seleccionar")==JFileChooser.APPROVE_OPTION) {
                                                // The chosen path is stored before launching, so
                                                // later clicks go straight to the exec branch below
                                                // if it is still valid.
                                                entorno.setPathAcrobatReader(selectorfichero.getSelectedFile().getAbsolutePath());
                                                // The String[] form of exec passes the reader and
                                                // the help file as two separate arguments, so spaces
                                                // inside either path do not split them.
                                                Runtime.getRuntime().exec(new String[]{selectorfichero.getSelectedFile().getAbsolutePath(), entorno.getAyudaPath()}); //la ruta hasta el programa           
                                            } //if
                                            else JOptionPane.showMessageDialog(entorno, Entorno.isIngles() ? "You must have Acrobat reader installed \nto see Maude help 2.0" : "Debes tener instalado Acrobat reader \npara poder ver la ayuda de Maude 2.0");
                                        } //if
                                    } //if
                                    else Runtime.getRuntime().exec(new String[]{ruta, Entorno.getAyudaPath()}); //la ruta hasta el programa                
                                } //if
                                else ayudaMaude2MenuItem.setEnabled(false);
                            } //try
                            catch(Exception excepcion){
                                // Any exception in the block, such as exec failing on a bad reader
                                // path, ends here. The stored reader path is then cleared.
                                JOptionPane.showMessageDialog(entorno, Entorno.isIngles() ? "You must have Acrobat reader installed \nto see Maude help 2.0" : "Debes tener instalado Acrobat reader \npara poder ver la ayuda de Maude 2.0");
                                entorno.setPathAcrobatReader("");
                            }
                        } //run                       
                    }); //Thread
                    ejecucion.start();                    
                }                           
        });
        ayudaMaude2MenuItem.setFont(f);
	ayudaMenu.add(ayudaMaude2MenuItem);
        
        ayudaMenu.addSeparator();
        
        acercadeMenuItem = new JMenuItem("About this program",icono);
        acercadeMenuItem.setMnemonic(KeyEvent.VK_A);
        acercadeMenuItem.addActionListener(this);
        acercadeMenuItem.setFont(f);
	ayudaMenu.add(acercadeMenuItem);
        
        
        // BorderLayout lets menuPrinc take the free width in CENTER, while the status label keeps
        // its preferred size on the EAST side.
        setLayout(new BorderLayout());
        this.add(menuPrinc,BorderLayout.CENTER); /*MENU PRINC*/
        estado = new JLabel(new ImageIcon(entorno.getRutaWeb(ruta+"maude.gif")));
        estado.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        // Of the listener methods, only mousePressed has a body. A press is enough, with no need
        // for a full click.
        estado.addMouseListener(new MouseListener(){
                public void mouseClicked (MouseEvent m){
                                               
                }                
                public void mouseReleased (MouseEvent m){
                                               
                }
                
                public void mousePressed (MouseEvent m){
                    // The Ctrl-C is sent only while the log window reports Maude running. Pressing
                    // the label at any other time does nothing.
                    if (entorno.ventanaLog.isEjecutandoseMaude()){
                        entorno.ventanaLog.hacerCtrlC();
                    }
                }
                
                public void mouseEntered (MouseEvent m){
                    
                }
                public void mouseExited (MouseEvent m){
                    
                }
                
        });
        this.add(estado,BorderLayout.EAST);  /* ESTADO */
        // Runs after every menu and item exists, because setLanguageSpanish sets the text of each
        // field. Since actionPerformed accepts both labels, the result works in either language.
        if (Entorno.isEspañol()) setLanguageSpanish();
        // Non-floatable, so the strip cannot be dragged out of the window.
        setFloatable(false);
        // Called last, because it registers the listener on fields that must already be built.
        AnadirEventosDescripcion();
        
    }
    
    /**
     * Only text and some mnemonics change here. An item's action command follows its text, so each
     * string set here must equal the Spanish alternative in actionPerformed. For example, "Salvar"
     * reaches entorno.GuardarAccion only because that branch tests "Salvar".
     */
    private void setLanguageSpanish(){
         archivoMenu.setText("Fichero");
         nuevoMenuItem.setText("Nuevo");
         abrirMenuItem.setText("Abrir");  
         abrirMenuItem.setMnemonic('B');
         guardarMenuItem.setText("Salvar");
         guardarComoMenuItem.setText("Salvar como ...");
         pageSetupMenuItem.setText("Configurar impresión");
         imprimirMenuItem.setText("Imprimir");
         cerrarMenuItem.setText("Cerrar");
         cerrarTodoMenuItem.setText("Cerrar todo");
         salirMenuItem.setText("Salir");
         salirMenuItem.setMnemonic('L');
        //menu edicion
         edicionMenu.setText("Edición");
         deshacerMenuItem.setText("Deshacer");
         rehacerMenuItem.setText("Rehacer");
         cortarMenuItem.setText("Cortar");
         copiarMenuItem.setText("Copiar");
         pegarMenuItem.setText("Pegar");
         seleccionarTodoMenuItem.setText("Seleccionar todo");
         preferenciasMenuItem.setText("Preferencias...");
         
        //menu busqueda
        busqueda.setText("Búsqueda");
        busqueda.setMnemonic('B');

        buscar.setText("Buscar...");
        buscar.setMnemonic('B');
        reemplazar.setText("Reemplazar...");
        irLinea.setText("Ir a línea...");
        irLinea.setMnemonic('I');
        
        verMenu.setText("Ver");
        // Keeps the same six leading spaces as the English "Toolbars" label.
        verToolBar.setText("      Barra de herramientas");
        verToolSuperior.setText("Barra de edición");
        verToolInferior.setText("Barra de emulación");
        displayGrafoMenuItem.setText("Mostrar grafo de módulos");
        displayGrafoTiposMenuItem.setText("Mostrar grafo de sorts");
        displayInformacionMenuItem.setText("Mostrar información");
        
        //menu Maude
        mandarComandoMenuItem.setText("Enviar comando");
        // The Build menu becomes "Ejecutar" with mnemonic 'J', and its items get Spanish labels
        // and some new mnemonic letters.
        maudeMenu.setText("Ejecutar");
        maudeMenu.setMnemonic('J');
	mandarDirectMenuItem.setText("Enviar a Maude");
        mandarDirectMenuItem.setMnemonic('E');
        iniciarCoreMenuItem.setText("Iniciar Core Maude");
        iniciarFullMenuItem.setText("Iniciar Full Maude");
        finalizarCoreMenuItem.setText("Salir de Maude");
        finalizarCoreMenuItem.setMnemonic('M');
	mandarLoopInitMenuItem.setText("Loop init");
        mandarLoopInitMenuItem.setMnemonic('V');
        clearErrorsMenuItem.setText("Borrar mensajes de error");
        clearErrorsMenuItem.setMnemonic('L');
        iniciarTraza.setText("Traza");
        iniciarDepurador.setText("Depurador");
               
        //menu ayuda
        ayudaMenu.setText("Ayuda");
        ayudaMenu.setMnemonic('A');
	ayudaMaude2MenuItem.setText("Documentación sobre Maude v2.0");
        ayudaWorkMenuItem.setText("Ayuda sobre Maude Workstation");
        acercadeMenuItem.setText("Sobre este programa");
    }
    //mirar si existe una ruta
    private static boolean comprobarRuta(String ruta){
	    File f= new File(ruta);					
            if ((f.exists())&& (!f.isDirectory())) return true;
            else return false;
    }
    
    
    /**
     * Copies whatever the URL returns into the file at destino, creating the file first if needed.
     */
    private void descargarFichero(String destino, URL url){
        File f = new File(destino);
        try{
            // createNewFile returns false without failing when the file already exists. The
            // FileOutputStream opened next truncates it anyway.
            f.createNewFile();
            InputStream is = url.openStream();
            FileOutputStream fos = new FileOutputStream(f);       
            // The copy uses 64-byte chunks. read returns -1 at end of stream, which ends the loop,
            // and each pass writes only the buffer_len bytes actually read.
            byte[] buffer = new byte[64];
            for (int buffer_len; (buffer_len = is.read(buffer)) > 0; ) fos.write(buffer, 0, buffer_len);
            is.close();
            fos.close();
        }//try    
        catch (IOException e){
            // The IOException is rethrown as MaudeException with its message. No throws clause is
            // declared, so MaudeException must be unchecked.
            throw new MaudeException("Error: "+e.getMessage());
        }//catch
    }
    
    /**
     * One MyMouseDescripcion instance, built from entorno, is shared by all the registrations
     * below. Only the File, Edit, Build and Help menu headers get it, plus the items listed by
     * name.
     */
    private void AnadirEventosDescripcion(){ //pongo los eventos de mouse para la descripcion
        MyMouseDescripcion entradadata = new MyMouseDescripcion(entorno);
        //menu principal
        archivoMenu.addMouseListener(entradadata);
        edicionMenu.addMouseListener(entradadata);
        maudeMenu.addMouseListener(entradadata);
        
        ayudaMenu.addMouseListener(entradadata);
        //menu archivo
        nuevoMenuItem.addMouseListener(entradadata);
        abrirMenuItem.addMouseListener(entradadata);  
        guardarMenuItem.addMouseListener(entradadata);
        guardarComoMenuItem.addMouseListener(entradadata);
        pageSetupMenuItem.addMouseListener(entradadata);
        imprimirMenuItem.addMouseListener(entradadata);
        cerrarMenuItem.addMouseListener(entradadata);
        salirMenuItem.addMouseListener(entradadata);
        
        //menu  edicion
        deshacerMenuItem.addMouseListener(entradadata);
        rehacerMenuItem.addMouseListener(entradadata);
        cortarMenuItem.addMouseListener(entradadata);
        copiarMenuItem.addMouseListener(entradadata);
        pegarMenuItem.addMouseListener(entradadata);
        seleccionarTodoMenuItem.addMouseListener(entradadata);
        mandarDirectMenuItem.addMouseListener(entradadata);
                
        buscar.addMouseListener(entradadata);
        reemplazar.addMouseListener(entradadata);
        irLinea.addMouseListener(entradadata);
                
        preferenciasMenuItem.addMouseListener(entradadata);
        //menu Maude         
        mandarComandoMenuItem.addMouseListener(entradadata);        
        iniciarCoreMenuItem.addMouseListener(entradadata);        
        iniciarFullMenuItem.addMouseListener(entradadata);        
        finalizarCoreMenuItem.addMouseListener(entradadata);        
	mandarLoopInitMenuItem.addMouseListener(entradadata);
        clearErrorsMenuItem.addMouseListener(entradadata);   
        
        displayGrafoMenuItem.addMouseListener(entradadata);
        displayGrafoTiposMenuItem.addMouseListener(entradadata);
        displayInformacionMenuItem.addMouseListener(entradadata);
        preferenciasMenuItem.addMouseListener(entradadata);
        
        iniciarDepurador.addMouseListener(entradadata);
        iniciarTraza.addMouseListener(entradadata);
        //menu de ayuda
        ayudaMaude2MenuItem.addMouseListener(entradadata);
        ayudaWorkMenuItem.addMouseListener(entradadata);
        
        acercadeMenuItem.addMouseListener(entradadata);

    }

    public void actionPerformed(ActionEvent e){
        // Each branch compares the action command with the English and the Spanish label, and the
        // first match wins. A label changed in the constructor or in setLanguageSpanish without
        // the matching change here makes that item do nothing.
        if((e.getActionCommand().equals("New"))||(e.getActionCommand().equals("Nuevo"))) entorno.NuevoAccion();
        else if((e.getActionCommand().equals("Open"))||(e.getActionCommand().equals("Abrir"))) entorno.AbrirAccion();
        else if((e.getActionCommand().equals("Save"))||(e.getActionCommand().equals("Salvar"))) entorno.GuardarAccion();
        else if((e.getActionCommand().equals("Save as ..."))||(e.getActionCommand().equals("Salvar como ..."))) entorno.GuardarComoAccion();
        else if((e.getActionCommand().equals("Print setup"))||(e.getActionCommand().equals("Configurar impresión"))) entorno.printerSetupAccion();
        else if((e.getActionCommand().equals("Print"))||(e.getActionCommand().equals("Imprimir"))) {
                entorno.ImprimirAccion ();
        }
        else if((e.getActionCommand().equals("Close"))||(e.getActionCommand().equals("Cerrar"))) entorno.CerrarAccion();
        else if((e.getActionCommand().equals("Close all"))||(e.getActionCommand().equals("Cerrar todo"))) entorno.CerrarTodoAccion();
        else if((e.getActionCommand().equals("Exit"))||(e.getActionCommand().equals("Salir"))) entorno.SalirAccion();
        else if((e.getActionCommand().equals("Select all"))||(e.getActionCommand().equals("Seleccionar todo"))) entorno.seleccionarTodoAccion();
        else if((e.getActionCommand().equals("Preferences..."))||(e.getActionCommand().equals("Preferencias..."))) entorno.ConfiguracionAccion();
        //menu buscar
        else if((e.getActionCommand().equals("Find..."))||(e.getActionCommand().equals("Buscar..."))) entorno.BuscarAccion(); 
        else if((e.getActionCommand().equals("Replace..."))||(e.getActionCommand().equals("Reemplazar..."))) entorno.ReemplazarAccion(); 
        else if((e.getActionCommand().equals("Go to line..."))||(e.getActionCommand().equals("Ir a línea..."))) entorno.irLineaAccion();
        //menu Maude
        else if((e.getActionCommand().equals("Init Core Maude"))||(e.getActionCommand().equals("Iniciar Core Maude"))) entorno.InitCoreMaudeAccion();
        else if((e.getActionCommand().equals("Init Full Maude"))||(e.getActionCommand().equals("Iniciar Full Maude"))) entorno.InitFullMaudeAccion();
        else if ((e.getActionCommand().equals("Display modules Graph"))||(e.getActionCommand().equals("Mostrar grafo de módulos"))) entorno.ventanaLog.lanzarVentanaGrafo();
        else if ((e.getActionCommand().equals("Display sorts Graph"))||(e.getActionCommand().equals("Mostrar grafo de sorts"))) entorno.ventanaLog.lanzarVentanaGrafoTipos();
        else if ((e.getActionCommand().equals("loop init"))||(e.getActionCommand().equals("Loop init"))) entorno.ventanaLog.hacerLoopInit();

        else if ((e.getActionCommand().equals("Clear error messages"))||(e.getActionCommand().equals("Borrar mensajes de error"))) entorno.ventanaLog.getErrorMaude().borrar();

        else if((e.getActionCommand().equals("Quit Maude"))||(e.getActionCommand().equals("Salir de Maude"))) entorno.QuitCoreMaudeAccion();
        else if((e.getActionCommand().equals("Send to Maude"))||(e.getActionCommand().equals("Enviar a Maude"))) entorno.EnviarDirectAccion();
        else if((e.getActionCommand().equals("Send a command"))||(e.getActionCommand().equals("Enviar comando"))) entorno.reescrituraAccion();
        //menu Ayuda

        else if((e.getActionCommand().equals("Maude Workstation Help"))||(e.getActionCommand().equals("Ayuda sobre Maude Workstation"))) entorno.AyudaAccion();
        //menu Acerca de
        else if((e.getActionCommand().equals("About this program"))||(e.getActionCommand().equals("Sobre este programa")))entorno.AcercadeEditorMaudeAccion();
        
        /*TOOLBAR*/
        else if((e.getActionCommand().equals("Edition toolbar"))||(e.getActionCommand().equals("Barra de edición")))  entorno.toolBar.setVisible(verToolSuperior.getState());
        else if((e.getActionCommand().equals("Emulator toolbar"))||(e.getActionCommand().equals("Barra de emulación")))  entorno.subToolBar.setVisible(verToolInferior.getState());
        else if((e.getActionCommand().equals("Show module information"))||(e.getActionCommand().equals("Mostrar información")))    entorno.subToolBar.dialogoMostrarAccion();
        else if((e.getActionCommand().equals("Trace"))||(e.getActionCommand().equals("Traza"))){                               //se ha pinchado en traza
            // Flipping b_Traza here keeps the menu item and the toolbar button in one shared
            // state. For example, when the button is unselected, choosing Trace selects it, shows
            // trazaBar and sends the trace-on command.
            entorno.subToolBar.b_Traza.setSelected(!entorno.subToolBar.b_Traza.isSelected());  //cambio el estado, para quetodos estos botones tengan el mismo estado
            entorno.trazaBar.setVisible(entorno.subToolBar.b_Traza.isSelected());
            
            // The Maude command text ends with its required period, and the newline submits it
            // through envioDirecto.
            if (entorno.subToolBar.b_Traza.isSelected()) entorno.ventanaLog.envioDirecto("set trace on .\n"); //si aprieto y quda traza muestro             
            else entorno.ventanaLog.envioDirecto("set trace off .\n");
        }
        else if (e.getActionCommand().equals("Debugger") || (e.getActionCommand().equals("Depurador"))){
            // Debugger follows the same toggle pattern on b_Depurador and only shows or hides
            // depuradorBar. Unlike Trace, it sends nothing to Maude.
            entorno.subToolBar.b_Depurador.setSelected(!entorno.subToolBar.b_Depurador.isSelected());
            entorno.depuradorBar.setVisible(entorno.subToolBar.b_Depurador.isSelected());
        }
    }
}
