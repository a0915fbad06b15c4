/*
 * Runs Maude inside a Swing panel: an emulator tab and a result tab sit above an error pane, and
 * helper threads start Maude either as a local process through bash or over two sockets to a
 * server. DaemonTask creates the streams and then polls them, setting conResultado and conErrores
 * and waking waiters. ProcesoEjecutarCoreMaude blocks in Bufferes until one of those flags is set
 * and copies the text into the panes, while TareaCrearDestruirCoreMaude waits for Maude to end and
 * restores the environment. Commands come from a newline typed in the emulator or from
 * envioDirecto, envioDirectoDeModulos and the show-module readers, which switch on internal mode
 * so the reader loop leaves their replies to them. After modules are sent, the returning prompt
 * starts a refresh of the module database, and the same database also feeds the module and sort
 * graphs built at the end.
 */
package entorno.emulador;

import entorno.ClaseTexto;
import entorno.Entorno;
import entorno.MaudeEditorConstantes;
import entorno.MaudeException;
import entorno.grafo.Graph;
import entorno.grafo.GraphGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

	//##############################################################################################
	//CLASE PRINCIPAL
	/** 
	*   Clase ClaseVentanaLog representa la ventana donde se interactúa con Maude.
	*/
	public class ClaseVentanaLog extends JPanel implements MaudeEditorConstantes{
		
                //--------------------------------------------------------
                // construtor y metodos
        /**
        *   Entorno entorno_2 es una referencia al entorno que utiliza.
        */
        public Entorno entorno_2;
        /**
         * Command arrays handed to Runtime.exec by the DaemonTask constructor, which rebuilds both
         * on every launch; the Full one is used when the task is created with entrarFullMaude
         * true.
         */
        private String []initFullMaude;
	private String []initCoreMaude;
	
	public String []getInitFullMaude(){
		return initFullMaude;
	}
	
	public String  []getInitCoreMaude(){
		return initCoreMaude;
	}
	
	/**
	 * Both setters store a fresh copy, so later changes to the caller's array do not reach the
	 * stored command; a null array throws NullPointerException at comandos.length.
	 */
	public void setInitFullMaude(String []comandos){
		initFullMaude=new String[comandos.length];
		System.arraycopy(comandos,0,initFullMaude,0,comandos.length);		
	}
	
	public void setInitCoreMaude(String []comandos){
		initCoreMaude=new String[comandos.length];
		System.arraycopy(comandos,0,initCoreMaude,0,comandos.length);		
	}

	/**
        * Indica qué Maude se está ejecutando: 0 ninguno, 1 Core Maude, 2 Full Maude.
        */
        public int ejecutandoMaude=0;

        /**
         * Builds the panel: the emulator and result panes become tabs titled in the interface
         * language, the error pane sits below them in a vertical split, and the emulator gets
         * listeners that turn typed lines into Maude input.
         */
        public ClaseVentanaLog(Entorno entorno) {
            // arrancamos instanciandolos y preparandolos
                this.entorno_2=entorno;
                setBorder(BorderFactory.createEtchedBorder());
                setLayout(new BorderLayout());
                tabbedPane = new JTabbedPane();
                tabbedPane.setFont(new Font ("Heveltica", Font.PLAIN, 12));
                // The emulator loses its default mouse handling at once, so clicks cannot move the
                // caret into earlier output or select it.
                emuladorMaude = new ClaseEmuladorMaude ();
                emuladorMaude.limitarloASoloLectura();
                // Two separate listener instances are registered, one for document changes and one
                // for keys; each keeps its own entrada string.
                emuladorMaude.getDocument().addDocumentListener(
                        new EmuladorMaudeLogListener());
                emuladorMaude.addKeyListener(
                        new EmuladorMaudeLogListener());
                JScrollPane scrollEmuladorMaude = new JScrollPane(emuladorMaude);
                
                resultadoMaude = new ClaseResultadoMaude ();
                JScrollPane scrollResultado = new JScrollPane(resultadoMaude);
                if (entorno.isIngles()){
                    tabbedPane.addTab("Emulator",scrollEmuladorMaude);
                    tabbedPane.addTab("Result",scrollResultado);
                }
                else {
                    tabbedPane.addTab("Emulador",scrollEmuladorMaude);
                    tabbedPane.addTab("Resultado",scrollResultado);
                }
                errorMaude = new ClaseErrorMaude ();
                JScrollPane scrollErrores = new JScrollPane(errorMaude);
                // Zero minimum sizes let the one-touch divider collapse either side completely,
                // and a resize weight of 1.0 gives all extra height to the tabs rather than to the
                // error pane.
                tabbedPane.setMinimumSize(new Dimension(0, 0));
                scrollErrores.setMinimumSize(new Dimension(0, 0));
                JSplitPane salidasPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                                        tabbedPane, scrollErrores);
                salidasPane.setResizeWeight(1.0);
                salidasPane.setOneTouchExpandable(true);
                add("Center", salidasPane);
                // Mostrar Salidas con la pestaña Emulador
                tabbedPane.setSelectedIndex(EMULADOR_POS);
                
                // Control flags...
                control = new ControlFlags();
                
                // listener para la botonera de guardado..
                tabbedPane.addChangeListener(new ChangeListener(){
                        // Keeps the save button's tooltip in step with the selected tab; the
                        // English text is set first and replaced when the interface is Spanish.
                        // Selecting the result tab also puts back its plain title, which
                        // ClaseResultadoMaude.escribir changes to flag output the user has not
                        // seen.
                        public void stateChanged(ChangeEvent e){
                                if (tabbedPane.getSelectedIndex() == ClaseVentanaLog.EMULADOR_POS){
                                        entorno_2.subToolBar.b_guardar.setToolTipText("Save Emulator");
                                        if (entorno_2.isEspañol())
                                        entorno_2.subToolBar.b_guardar.setToolTipText("Salvar Emulador");
                                }
                                else
                                if (tabbedPane.getSelectedIndex() == ClaseVentanaLog.RESULTADO_POS){
                                        entorno_2.subToolBar.b_guardar.setToolTipText("Save Result");
                                        tabbedPane.setTitleAt(ClaseVentanaLog.RESULTADO_POS,"Result");
                                        if (entorno_2.isEspañol()){
                                        entorno_2.subToolBar.b_guardar.setToolTipText("Salvar Resultado");
                                        tabbedPane.setTitleAt(ClaseVentanaLog.RESULTADO_POS,"Resultado");
                                        }
                                }
                        }
                });
    }
                
     /**
      * Internal mode marks a command sent by the program itself. While it is on, the reader loop
      * does not show replies and the input gate in ControlFlags stays closed, so echoes are not
      * sent again as typed input.
      */
     public synchronized void setModoInterno ( boolean value){ 
          modoInterno = value;
     }

     private synchronized boolean isModoInterno () {
          return modoInterno;
     }

     /**
      * conResultado is set by Bufferes.isReadySalidaBuff whenever Maude's output stream has
      * characters ready, and cleared once that output has been read or shown.
      */
     private synchronized void setConResultado ( boolean value){ 
        conResultado = value;
    }

    private synchronized boolean isConResultado () {
        return conResultado;
    }

    /**
     * conErrores follows the error stream the same way, set by isReadyErrorBuff and cleared by
     * getBufferError or mostrarBufferError.
     */
    private synchronized void setConErrores ( boolean value) { 
       conErrores = value;
    }

    private synchronized boolean isConErrores () { 
       return conErrores;
    }

    /**
     * comandoEjecutandose is raised when the user enters a line or presses Ctrl+C in the emulator,
     * and lowered by the reader loop after each reply shown outside internal mode.
     */
    private synchronized void setComandoEjecutandose ( boolean value) { 
       comandoEjecutandose = value;
    }

    private synchronized boolean isComandoEjecutandose () { 
       return comandoEjecutandose;
    }

    /**
     * mostrandoRespuesta is true while the reader loop writes a reply; together with
     * comandoEjecutandose it keeps the input gate closed, so the written reply is not read back as
     * a typed command.
     */
    private synchronized boolean isMostrandoRespuesta (){
         return mostrandoRespuesta;
    }

    private synchronized void setMostrandoRespuesta ( boolean value){
         mostrandoRespuesta = value;
    }
    /**
     * Every polling, waiting and reading loop in this class runs only while this flag is true;
     * DaemonTask.run sets it and the quit methods, the exit watcher and pararDaemonTask clear it.
     */
    private synchronized void setEjecutandoCoreMaude ( boolean value){
         ejecutandoCoreMaude = value;
    }

    /** 
    *   Método que devuelve si estamos ejecutando Maude.
    */
    public synchronized boolean isEjecutandoCoreMaude(){
         return ejecutandoCoreMaude;
    }

    /**
     * hacerCtrlC does nothing while this is false; the internal send methods clear it for the
     * length of their write and set it again afterwards.
     */
    private synchronized boolean isHabilitadoCtrlC (){
         return habilitadoCtrlC;
    }

    private synchronized void setHabilitadoCtrlC ( boolean value){
         habilitadoCtrlC = value;
    }

    /**
     * Set after an interrupt: the next reply drops its complete lines and starts its prompt on a
     * new line, and the flag is cleared at the end of that reply or by the next typed insertion.
     */
    private synchronized boolean isPulsadoCtrlC (){
         return pulsadoCtrlC;
    }

    private synchronized void setPulsadoCtrlC ( boolean value){
         pulsadoCtrlC = value;
    }
		// ---------------------------------------------------------------------------
        // Clase Control
        //----------------------------------------------------------------------------
     private class ControlFlags  {
        public ControlFlags(){} 
        /**
         * Each predicate combines outer flags read one at a time through their synchronized
         * accessors. This one is the wait condition of Bufferes.esperarRespuesta: Maude runs and
         * neither stream has been flagged yet.
         */
        public synchronized boolean esperarRespuesta() {
           return isEjecutandoCoreMaude() && !isConResultado() && !isConErrores();
        }

        /**
         * Like esperarRespuesta, but it also requires internal mode, so a thread waiting for an
         * internal reply stops blocking as soon as internal mode ends.
         */
        public synchronized boolean esperarRespuestaInterna() {
           return isEjecutandoCoreMaude() && isModoInterno() && !isConResultado() && !isConErrores();
        }

        /**
         * The reading and showing predicates have the same test: Maude runs and the matching
         * stream is flagged. When one is false, the Bufferes method returns empty text or does
         * nothing.
         */
        public synchronized boolean getBufferSalida() {
           return isEjecutandoCoreMaude() && isConResultado() ;
        }

        public synchronized boolean  getBufferError() {
           return isEjecutandoCoreMaude() && isConErrores() ;
        }

        public synchronized boolean mostrarBufferSalida(){
           return isEjecutandoCoreMaude () && isConResultado();
        }

        public synchronized boolean  mostrarBufferError(){
           return isEjecutandoCoreMaude() && isConErrores();
        }

        public synchronized boolean keyPressedEmuladorMaude(){
           return isEjecutandoCoreMaude();
        }

        /**
         * Input gate. Maude must run outside internal mode, and then either no command is pending
         * and nothing waits to be read, or a command is pending but its reply is not being
         * written; the else binds to the inner if. Example: a typed command is pending and its
         * reply is being written, so both flags are true and the gate is closed.
         */
        public synchronized boolean insertUpdateEmuladorMaude(){        
           if (isEjecutandoCoreMaude() && !isModoInterno())
                if (!isComandoEjecutandose() && !isConResultado() && !isConErrores())
                         return true;
                else if (isComandoEjecutandose() && ! isMostrandoRespuesta() )
                         return true;
         return false;
        }

        /**
         * Deletions, key handling and program-sent commands all use the same gate, so envioDirecto
         * and the show-module readers do nothing while a reply is being shown.
         */
        public synchronized boolean removeUpdateEmuladorMaude(){
           return insertUpdateEmuladorMaude();
        }

        public synchronized boolean enviarComandoAMaudeDesdeInput(){
           return insertUpdateEmuladorMaude();
        }
     }

     /**
      * True from the moment writeEntradaMaudeBuff sends a command until a prompt comes back; while
      * it is true, the send methods and pararDaemonTask interrupt Maude with Ctrl-C first.
      */
     boolean ejecutandoseMaude = false;

     public synchronized boolean isEjecutandoseMaude(){
     return ejecutandoseMaude;
     }

     private synchronized void setEjecutandoseMaude ( boolean value) {
        ejecutandoseMaude = value;
     }


     // Atributos referentes a los modulos (importante: UpData y DirectInsert)...
     boolean mandadoModulo = false;

     /**
      * Set by envioDirectoDeModulos and cleared by actualizarLaBaseDeDatos when the prompt
      * returns. While it is set, mostrarBufferSalida leaves the prompt for the refresh to write,
      * and gestionarLinea rewrites line numbers in error messages.
      */
     private synchronized boolean isMandadoModulo()
     {return mandadoModulo;}

     private synchronized void setMandadoModulo ( boolean value) 
     {mandadoModulo = value;}


      // para comunicarnos con el core maude y emulador maude
     private List listaModulosAInsertar;

     // proceso y hebras de ejecución del core maude (a modo de dæmons)
     Process p_Maude;
     /**
      * Exit watcher created anew by each DaemonTask.run; it restores the environment once Maude
      * has ended.
      */
     TareaCrearDestruirCoreMaude tareaCrearDestruirCoreMaude;
    

     /**
      * Reader thread for the current session, also created by DaemonTask.run; it shows the startup
      * text and then every reply outside internal mode.
      */
     ProcesoEjecutarCoreMaude procesoCoreMaude;

     private ProcesoEjecutarCoreMaude getProcesoCoreMaude (){
           return procesoCoreMaude;
     }

     private void setProcesoCoreMaude ( ProcesoEjecutarCoreMaude procesoCoreMaude){
           this.procesoCoreMaude = procesoCoreMaude;
     }

     // hebra que hace de cordón umbilical entre el editor Maude y el mundo exterior (excepto el Core Maude)
     DaemonTask tareaMaestra;

     private DaemonTask getTareaMaestra (){
           return tareaMaestra;
     }

    // referencia a los buffers de entrada y salida (comunicación con el core maude (en ambos sentidos) )
     Bufferes buffer;

     /**
      * Null until the DaemonTask constructor succeeds; the thread bodies spin on this getter until
      * the streams exist.
      */
     private Bufferes getBuffer(){
          return buffer;
     }

     public ClaseVentanaLog getVentanaLog(){
           return this;
     }

    public ClaseEmuladorMaude getEmuladorMaude () 
    { return emuladorMaude;}

    public ClaseResultadoMaude  getResultadoMaude () 
    { return resultadoMaude;}

    public ClaseErrorMaude getErrorMaude () 
    { return errorMaude;}

    /**
     * The index matches EMULADOR_POS or RESULTADO_POS, so callers can tell which pane a save
     * action refers to.
     */
    public int getPestanaActiva() {
         return tabbedPane.getSelectedIndex();
    }
   
    // ******** Hebra para mandar loop init
    class HebraLoopInit extends Thread {
       HebraLoopInit (){
            setPriority(Thread.NORM_PRIORITY);
       }
       /**
        * Runs off the event thread so the one-second pause does not freeze the interface. It
        * selects FULL-MAUDE, waits, sends loop init, marks Full mode with ejecutandoMaude 2 and
        * then re-enables the loop-init button and menu item it disabled at the start.
        */
       public void run(){
            entorno_2.subToolBar.b_loop_init.setEnabled(false);
            entorno_2.menuBar.mandarLoopInitMenuItem.setEnabled(false);
            if (entorno_2.isIngles())
            updateBarraEstado("Restoring data base... ");
            else updateBarraEstado("Restaurando la base de datos... ");
            envioDirecto( "select FULL-MAUDE .\n");
	    // An interrupted sleep calls the environment's quit action, and the method then carries on
	    // with its remaining steps.
	    try{
              Thread.sleep (1000);//esperamos un tiempo antes de mandar loop init.
              
            }
            catch(InterruptedException e)
            {entorno_2.QuitCoreMaudeAccion();}
             
            envioDirecto ("loop init .\n");
            entorno_2.SetIconoCorriendoAccion();
            entorno_2.ventanaLog.ejecutandoMaude=2;
	    entorno_2.setTitle("Maude Workstation v1.0 - Full Maude");
            // Ponemos el MAUDE activo
            entorno_2.enabledAntesMaude();
            if (entorno_2.isIngles())
            updateBarraEstado("Loop init complete. ");
            else updateBarraEstado("Vuelta atrás completado. ");
            entorno_2.SetIconoAccion();
            entorno_2.subToolBar.b_loop_init.setEnabled(true);
            entorno_2.menuBar.mandarLoopInitMenuItem.setEnabled(true);
       }
    }

    /** 
    *   Método que se encarga de mandar loop init a Maude. 
    */
    public void hacerLoopInit(){
        // Each call starts a new thread, so the caller returns at once while the two commands are
        // sent.
        HebraLoopInit hebraInit = new HebraLoopInit ();
        hebraInit.start();
    }

    /** 
    *   Método que se utiliza para entrar en el Core Maude.
    */
    public boolean ejecutarCoreMaude (){
    // Works only when Maude is not running. Flags from the last session are reset so a stale
    // result or error cannot satisfy a wait, and the DaemonTask constructor either prepares the
    // process or sockets or reports the failure; the task starts only when it succeeded. Returns
    // false when Maude already runs or the launch failed.
    if (!isEjecutandoCoreMaude()){
          setConResultado(false);
          setConErrores(false);
          setComandoEjecutandose(false);
          tareaMaestra = new DaemonTask(false);
          if ( tareaMaestra.isSinFallos() )
               tareaMaestra.start ();
             
          return tareaMaestra.isSinFallos();
    }
    return false;
    }

    /** 
    *   Método que se utiliza para entrar en el Full Maude. 
    */
    public boolean ejecutarFullMaude (){
    // Same as ejecutarCoreMaude, but the task is built with entrarFullMaude true, so the Full
    // Maude command line is executed.
    if (!isEjecutandoCoreMaude()){
          setConResultado(false);
          setConErrores(false);
          setComandoEjecutandose(false);
          tareaMaestra = new DaemonTask(true);
          if (tareaMaestra.isSinFallos())
               tareaMaestra.start ();
          return tareaMaestra.isSinFallos();
    }
    return false;
    }

    /** 
    *   Método que se utiliza para salir del Maude. 
    */
    public void quitarCoreMaude (){
    // Stops Maude in order: it clears the pending-command flag, lets the DaemonTask interrupt any
    // running command and send q, clears the running flag so every loop ends, pauses
    // ESPERA_TESTEO_FLAG (1000 ms) and clears the result flag. Nothing happens when Maude is not
    // running.
    if (isEjecutandoCoreMaude()){
          setComandoEjecutandose(false);
          getTareaMaestra().pararDaemonTask();
          setEjecutandoCoreMaude(false);
          while (isEjecutandoCoreMaude());
            try{
            Thread.sleep(ESPERA_TESTEO_FLAG);}
            catch(InterruptedException e)
            {entorno_2.QuitCoreMaudeAccion();}
          setConResultado(false);
    }   
    }

    /** 
    *   Método que se utiliza para forzar la salida del Maude. 
    */
    public void quitarCoreMaudeForzado (){
    // Ends the session with flags only: nothing is sent to Maude and no process is destroyed,
    // which ends the polling and reader loops. writeControlMaudeBuff uses it after the server's
    // control channel has failed.
    if (isEjecutandoCoreMaude()){
          setComandoEjecutandose(false);
          setEjecutandoCoreMaude(false);
          while (isEjecutandoCoreMaude());
        try{
        Thread.sleep(ESPERA_TESTEO_FLAG);}
        catch(InterruptedException e)
        {entorno_2.QuitCoreMaudeAccion();}

          setConResultado(false);
    }   
    }

		//-------------------------------------------------------------------------
		// HEBRA que atiende la interacción con Maude mientras se ejecuta
		//-------------------------------------------------------------------------
		private class ProcesoEjecutarCoreMaude extends Thread {
			ProcesoEjecutarCoreMaude(){}
			 public void terminarProcesoCoreMaude ()
			{setEjecutandoCoreMaude(false);}
			 /**
			  * Waits until the DaemonTask constructor has created Bufferes with both readers,
			  * resets the input line count, shows Maude's startup text through mostrarPresentacion
			  * and then enters the reply loop.
			  */
			 public void run(){
				 while (getBuffer() == null);
				 while (getBuffer().getSalidaMaudeBuff() == null || getBuffer().getErrorMaudeBuff() == null);
                            // mientras haya alguien escuchando Maude sigue funcionando...
				 getBuffer().resetLinea();
                                 if (entorno_2.isIngles())
				 updateBarraEstado ("Starting maude... ");
                                 else
                                 updateBarraEstado ("Empezando maude... ");
                                 entorno_2.SetIconoCorriendoAccion(); 
				 // ---------------------------------------------------------------
				 // Presentación de MAUDE
                                 // creamos el pid para el control de C-c, de esto se encargan
                                 // otros metodos.
				 getBuffer().mostrarPresentacion();// ejecución bloqueante..
                                 // ahora ya estamos listos para trabajar.
                                 if (entorno_2.isIngles())
                                 updateBarraEstado ("Ok to start to work. ");
                                 else
                                 updateBarraEstado ("Listo para empezar a trabajar. ");
                                 entorno_2.SetIconoAccion();
                                 // writeEntradaMaudeBuff raises this flag, so after the cd command
                                 // that mostrarPresentacion may send it would stay raised;
                                 // clearing it keeps the next send from opening with a Ctrl-C.
                                 setEjecutandoseMaude(false);
                                 // ------------------------------------------------------------------------
                                 // Bucle de MAUDE
                                 // mientras haya alguien interactuando con MAUDE seguimos funcionando
				 while (isEjecutandoCoreMaude()){
                                        //--------------------------------
                                        // espera..
					getBuffer().esperarRespuesta();
                                         //-------------------------------
					// actualizo los buffers de MAUDE
				  
                                     if (isConErrores() && !isModoInterno()){
                                          // Errors are shown before output. Both are skipped in
                                          // internal mode because the internal sender reads its
                                          // own reply.
                                          setMostrandoRespuesta(true);
                                          getBuffer().mostrarBufferError(true,true);
                                     }
                                     if (isConResultado() && ! isModoInterno()){
                                          setMostrandoRespuesta(true);
                                          getBuffer().mostrarBufferSalida(true,true);
                                     }
                                     // Outside internal mode each pass ends the pending command,
                                     // which opens the input gate again for typed lines and
                                     // program sends.
                                     if (!isModoInterno()){
                                        setMostrandoRespuesta(false);
                                        setComandoEjecutandose(false);
                                     }
				 }
				 // Reached once the running flag is false; closing the streams also closes the
				 // sockets in server mode.
				 getBuffer().cerrarBufferes();// El core Maude ya ha finalizado
			 }
			}
    
     // -----------------------------------------------------------------
     // Hebra que espera a que Maude termine y restablece el estado del entorno
     // ------------------------------------------------------------------
	private class TareaCrearDestruirCoreMaude extends Thread {
			TareaCrearDestruirCoreMaude(){
				setPriority(Thread.MIN_PRIORITY);
			}
			/**
			 * Blocks until Maude ends. Process mode waits on the process; server mode checks every
			 * ESPERA_REFRESCO_BUFFERES (50 ms) whether the main socket is closed, which
			 * cerrarBufferes does. It then restores the environment, resets ejecutandoMaude to 0
			 * and the running flag, and in process mode destroys the process after a one-second
			 * pause.
			 */
			public void run(){
				try{
                                  if ( !entorno_2.isServidorEnabled())
                                  p_Maude.waitFor();
                                  else
                                  while ( !getBuffer().getSocket().isClosed())Thread.sleep(ESPERA_REFRESCO_BUFFERES);
                                  entorno_2.enabledTrasFinMaude();
                                  ejecutandoMaude=0;
				  setEjecutandoCoreMaude(false);
                                  if ( !entorno_2.isServidorEnabled()){
				     Thread.sleep(ESPERA_TESTEO_FLAG);
                                     p_Maude.destroy();
                                  }
                                  if (entorno_2.isIngles())
                                  updateBarraEstado ("Bye. ");
                                  else
                                  updateBarraEstado ("Adios. ");
				}
				catch(InterruptedException e){
                                entorno_2.QuitCoreMaudeAccion();
                                }
			}
    }
    
   //***************** INICIO Ctrl C
   public synchronized void hacerCtrlC(){
   // Works only when Ctrl-C is enabled. Server mode sends a control line on the second socket;
   // process mode runs kill -2 on the PID read at startup, which sends SIGINT. Example: PID 4321
   // gives the command kill -2 4321. An exec failure is rethrown as MaudeException.
   if (isHabilitadoCtrlC()){
        if (entorno_2.isServidorEnabled()) {
             getBuffer().writeControlMaudeBuff("EVENTOCTROLC");
         }
         else{
                try{
                   // The PID is Maude's own because the launch line runs echo $$ and then exec,
                   // which replaces the shell while keeping its PID.
                   Runtime.getRuntime().exec(new StringBuffer( "kill -2 " ).append(getBuffer().getPID()).toString());
                }
                  catch(Exception e){throw new MaudeException("Error: "+e.getMessage());}
         }
         setPulsadoCtrlC(true);
   }
   }

  


   // Muestra ventana de error...
    public void errorDialog(String titulo, String message) {
        // The dialog is modal, so setVisible blocks the calling thread until the user closes it.
        new JOptionPane(message,
                JOptionPane.ERROR_MESSAGE).createDialog(this, titulo).setVisible(true);
   }

   // -------------------------------------------------------------
   // HEBRA maestra,
   // -----------------------------------------------------------------
   private class DaemonTask extends Thread {
       /**
        * Indica si hay fallos de sistema, sino es porque intentamos
        * conectar con una máquina apagada o bien que no tengamos el
        * binario para una máquina en concreto.
        */
       public boolean sinFallos = true;
       /**
        * Prepares the connection before the thread starts. Process mode checks that the configured
        * Maude path is an existing file, builds the Core and Full command arrays for the platform,
        * runs the chosen one and wraps its streams in Bufferes. Server mode opens two sockets. Any
        * failure sets sinFallos false and shows an error dialog, and the callers then do not start
        * the thread.
        */
       DaemonTask(boolean entrarFullMaude) {
            setPriority(Thread.MIN_PRIORITY); // LOW priority
                                            // genera los bufferes de entrada / salida
                                            // parametrizado segun se ejecute modo server o modo cliente...
            if ( !entorno_2.isServidorEnabled()){
              try{
                 File ficheroMaude = new File(entorno_2.getPathMaude());
                 // A missing path or a directory stops here with an error before exec is tried,
                 // and the caller sees sinFallos false.
                 if ( ficheroMaude.exists() ==false ||
                      ficheroMaude.isDirectory() == true)
                 {
                   // hubo fallos en el sistema.
                   setEjecutandoCoreMaude(false);
                   sinFallos = false;
                   if (entorno_2.isIngles())
                   errorDialog("Error running Maude", "Error: Not posible run Maude\nCheck Preferences path");
                   else 
                   errorDialog("Error cargando Maude", "Error: No es posible cargar Maude\nComprobar la ruta en Preferencias...");
                   return;
                 } 
                 // On Windows, bash is started through command.com on Windows 95 and through
                 // cmd.exe on other versions, with paths rewritten by getPathCygwin. Bash prints
                 // its PID with echo $$ and then execs Maude, so mostrarPresentacion can read
                 // Maude's PID from the first output line.
                 if ( entorno_2.isWindows){
                         //Comprobamos el sistema Operativo.
                         if ( System. getProperty ("os.name").equals ("Windows 95") ){
                                String initCygwin =
                                        "bash -c \"echo $$; exec " + getPathCygwin(entorno_2.getPathMaude())+ " -interactive -no-tecla \"";
                                String initFullCygwin =
                                        "bash -c \"echo $$; exec " + getPathCygwin(entorno_2.getPathMaude())+ " " +
                                                getPathCygwin(entorno_2.getFullMaudeFile())+" -interactive -no-tecla \"";
                                setInitCoreMaude (new String[] { "command.com", "/C", initCygwin });
                                setInitFullMaude (new String[] { "command.com", "/C",initFullCygwin });
                         } else // resto de versiones de windows ( cygwin )
                         {
                                String initCygwin =
                                        "bash -c \"echo $$; exec " + getPathCygwin(entorno_2.getPathMaude())+ " -interactive -no-tecla \"";
                                String initFullCygwin =
                                        "bash -c \"echo $$; exec " + getPathCygwin(entorno_2.getPathMaude())+ " " +
                                          getPathCygwin(entorno_2.getFullMaudeFile())+" -interactive -no-tecla \"";
                                setInitCoreMaude (new String[] { "cmd.exe", "/C", initCygwin });
                                setInitFullMaude (new String[] { "cmd.exe", "/C", initFullCygwin });
                         }
              }// sino es windows, será linux, mac, etc
              else {// bash, linux y mac
                      // Elsewhere bash is started directly; the Full array places the Full Maude
                      // file after -interactive, while the Windows arrays place it before.
                      setInitCoreMaude (new String[] { "bash", "-c", "echo $$; exec " +
                                entorno_2.getPathMaude() + " -interactive "} );

                      setInitFullMaude (new String[] { "bash", "-c", "echo $$; exec " +
                                entorno_2.getPathMaude() +  " -interactive " +entorno_2.getFullMaudeFile()} );
                       
             }
             // envia su id al emulador de maude
             p_Maude = Runtime.getRuntime().exec( entrarFullMaude?getInitFullMaude():getInitCoreMaude());
             // The process's stdin, stdout and stderr become Maude's input writer, output reader
             // and error reader; no control channel exists in this mode.
             buffer= new Bufferes(p_Maude);
             }
             catch(IOException e){
                setEjecutandoCoreMaude(false);
                sinFallos = false;
                if (entorno_2.isIngles())
                errorDialog("Error running Maude", "Error: Not posible run Maude\nCheck Preferences path");
                else 
                errorDialog("Error cargando Maude", "Error: No es posible cargar Maude\nComprobar la ruta en Preferencias...");
             }
      }
      else {// conectandonos al servidor..
                try{
                   // Port P carries Maude's input and output, and port P+1 carries error text
                   // inbound and control lines outbound. Example: with port 5000 configured, the
                   // sockets open on 5000 and 5001.
                   buffer =  new Bufferes(new Socket(entorno_2.getIpMaude(), entorno_2.getPuertoMaude()) , new Socket(entorno_2.getIpMaude(), entorno_2.getPuertoMaude() + 1));
                   
                } catch (IOException e) {
                        // hubo fallos en el sistema.
                        setEjecutandoCoreMaude(false);
                        sinFallos = false;
                        if (entorno_2.isIngles())
                        errorDialog("Error running Maude", "Error: The Maude server is not reachable.");
                        else 
                        errorDialog("Error cargando Maude", "Error: El servidor Maude es inalcanzable.");
                }
      }
    }
               				
    /**
     * Turns a backslash path into a slash path rooted at /, dropping the first component. Example:
     * C:\maude\maude.exe splits into C:, maude and maude.exe; the first token is skipped, cyg
     * becomes /maude/maude.exe/, and cutting the final slash leaves /maude/maude.exe. A path with
     * no backslash gives an empty string, and an empty path throws NoSuchElementException.
     */
    public String getPathCygwin(String c){
        String cyg = "/";
	StringTokenizer st = new StringTokenizer(c,"\\");
        st.nextToken();
	while(st.hasMoreTokens()) cyg = cyg + st.nextToken() + "/";
	return cyg.substring(0,cyg.length()-1);
    }

   public boolean isSinFallos (){return sinFallos;}

    /**
     * Turns Ctrl-C back on if an internal send had it off, interrupts a running command, writes
     * the quit command q, clears the running flag and, in process mode, destroys the process at
     * once.
     */
    public synchronized void pararDaemonTask() {
        if (!isHabilitadoCtrlC()){
                setHabilitadoCtrlC (true);
                while (!isHabilitadoCtrlC());
           }
        if ( isEjecutandoseMaude())  hacerCtrlC();
        getBuffer().writeEntradaMaudeBuff(" q \n");
        setEjecutandoCoreMaude(false);
        if ( !entorno_2.isServidorEnabled()){
        p_Maude.destroy();
        }
    }

    /**
     * Runs only after a successful constructor. It marks Maude running, clears the three panes,
     * blocks typing until startup ends, starts the exit watcher and the reader, waits for the
     * streams to exist and then polls them until the running flag is cleared.
     */
    public void run() {
        if (sinFallos){
        setEjecutandoCoreMaude(true);
	getEmuladorMaude().borrar();
        getErrorMaude().borrar();
        getResultadoMaude().borrar();
        // no permitimos que se escuchen nuevas ordenes hasta que el core Maude no ha acabado de arrancar.
        desabilitarVentanaLog();
        tareaCrearDestruirCoreMaude = new TareaCrearDestruirCoreMaude();
	setProcesoCoreMaude (new ProcesoEjecutarCoreMaude());
        tareaCrearDestruirCoreMaude.start();
        getProcesoCoreMaude ().start();
        while (getBuffer() == null);
        while (getBuffer().getSalidaMaudeBuff() == null || getBuffer().getErrorMaudeBuff() == null);// es importante que los buffers esten OPERATIVOS.
        while (isEjecutandoCoreMaude()) {
             // ---------------------
             // actualiza los flags del buffer de error en primer lugar y luego los del buffer de salida de Maude.
	     if (getBuffer().isReadyErrorBuff()) ;
	     if (getBuffer().isReadySalidaBuff()) ;
             // The 50 ms pause sets the polling rate; an interrupt calls the environment's quit
             // action.
             try{
                Thread.sleep (ESPERA_REFRESCO_BUFFERES);
              } catch(InterruptedException e)
                {entorno_2.QuitCoreMaudeAccion();}
        }
        // Wakes any thread still waiting in esperarRespuesta or esperarRespuestaInterna, so it
        // sees the cleared running flag and leaves its wait loop.
        getBuffer().despertarTodo();
        setEjecutandoCoreMaude(false);
        }
    }
    }

    	//^^^^^^^^^^^^^^^^^^^^^^
    	//CLASE INTERNA CLASEEMULADORMAUDE
    	//------------------------------------------------------------------------------
    	public class ClaseEmuladorMaude extends JTextPane {
    		private Document doc;// el documento
                /**
                 * One attribute set per colour constant: NEGRO to GRISOSCURO (0 to 4) index this
                 * array, so escribir needs a colour in that range.
                 */
                private SimpleAttributeSet[] attrs; // atributo de la fuente.
                // -----------------------------------------------------------------
     		// Linea donde ubicar el prompt del maude
     		// --------------------------------------
      		private int lineaPrompt=0;
      		// ------------------------------------------------------------------------------------

      		public ClaseEmuladorMaude () {
       	 		super();
        		doc = getDocument();
                        // Uses the environment's current font when one is set and the pane default
                        // otherwise; the result and error panes inherit this through super().
                        if (entorno_2.getFuenteActual() != null)
                        setFont(entorno_2.getFuenteActual());   
        		attrs = new SimpleAttributeSet[5];
        		attrs[NEGRO] = new SimpleAttributeSet();
        		attrs[ROJO ]  = new SimpleAttributeSet();
         		attrs[AZUL] = new SimpleAttributeSet();
        		attrs[VERDE ] = new SimpleAttributeSet();
                        attrs[GRISOSCURO] = new SimpleAttributeSet();
        		StyleConstants.setForeground(attrs[NEGRO], Color.black);
        		StyleConstants.setForeground(attrs[ROJO], Color.red);
         		StyleConstants.setForeground(attrs[AZUL], Color.blue);
         		StyleConstants.setForeground(attrs[VERDE], Color.green);
                        StyleConstants.setForeground(attrs[GRISOSCURO], Color.darkGray);
		requestFocus();
     		}
     		// ---------------------------------------------------------------------------
     		// Graba documentos al éditor
    		// Color de las letras, negro, rojo, azul, ...
     		// -------------------------------------------
    		public synchronized void escribir(String cadena, int color) {
     		try {
    			// Always appends at the end of the document, wherever the caret is; the caret and
    			// the prompt mark then move to the new end, so text typed next counts as input
    			// after this output.
    			doc.insertString(doc.getLength(), cadena, attrs[color]);
     			}
   			catch (BadLocationException e) {
      			throw new MaudeException("Error: "+e.getMessage());
      			}
                // colocamos el cursor al final del documento.
                 setCursorAlFinal();
                 actualizarLineaPrompt();
     		}


                //---------------------------------------------------------------
     		// Limita el documento del emulador maude a un simple documento en solo lectura
     		// -----------------------------------------------------------------------------
     		public void limitarloASoloLectura(){
                       // eliminamos el mouse listeners...
                       MouseListener oMouseListener[] = getMouseListeners();
                       // Removing the default mouse and mouse-motion listeners stops clicks and
                       // drags from moving the caret or selecting text; the added listener only
                       // gives the emulator focus.
                       for (int i = 0; i < oMouseListener.length; i ++)
                               removeMouseListener(oMouseListener[i]);
                       // eliminamos el mouse motion listeners...
                       MouseMotionListener oMouseMotionListener[] = getMouseMotionListeners();
                       for (int i = 0; i < oMouseMotionListener.length; i ++)
                               removeMouseMotionListener( oMouseMotionListener[i]);
                       // evitamos que se pueda editar pinchando dentro del emulador.
                       addMouseListener(new MouseListener(){
                               public void mouseClicked(MouseEvent e) {getEmuladorMaude().requestFocus();}
                               public void mousePressed(MouseEvent e) {}
                               public void mouseReleased(MouseEvent e) {}
                               public void mouseEntered(MouseEvent e) {}
                               public void mouseExited(MouseEvent e) {}
                         });
                                             
                      }

			  // ----------------------------------------------------------------------------------
		 	  public synchronized  void borrar(){
				 	  // For the error pane, clearing fires removeUpdate, which also empties its
				 	  // list of recorded messages.
				 	  setText("");
			  }
			  // --------------------------------------------------------------------------------
		 	   // Borrar las primeras lineas del componente que sobrepasen el tamaño del buffer
                        // --------------------------------
		 	   public synchronized  void borrarLinea(){
                           // obtener el elemento defectoRoot
                         Element defectoRoot = getDocument().getDefaultRootElement();
                         // The line count is the index of the line holding the end of the document
                         // plus one. While it exceeds getBufferSizeEmulator, the text up to and
                         // including the first newline is removed. Example: a limit of 500 and 503
                         // lines remove the first three lines, one per pass.
                         while (defectoRoot.getElementIndex(getDocument().getLength())+1 > entorno_2.getBufferSizeEmulator() ){
                               //borrar desde el comienzo del texto hasta la marca...
                               int posInicioFila = getText().indexOf("\n");
                              try{
                                 getDocument().remove(0,posInicioFila + 1);
                              }
                              catch(BadLocationException e)
                              {throw new MaudeException("Error: "+e.getMessage());}
                         }
                         // Nos posicionamos en la última linea.
                         setCursorAlFinal();
		  }
		  // --------------------------------------------------------------------
		  private File fichero = null;
		  /**
		   * Suffix of the current dump file, starting at 0 and raised each time a new file is
		   * opened.
		   */
		  private int numFichero = 0;

		  // --------------------------------------------------------------------
                  public synchronized void volcarSalidaAMemoriaFisica (String frag ){
                  try {

                       // A new file is started when none exists yet or the current one is already
                       // larger than getFicherosSize. The check runs before writing, so a file can
                       // exceed the limit by one fragment. Example: path out and name log create
                       // out/log_0 first, then out/log_1 once log_0 passes the limit.
                       if (fichero == null || fichero.length() > entorno_2.getFicherosSize()){
                              fichero = new File(new StringBuffer().append(entorno_2.getSalidaFicherosPath()).append("/").append(entorno_2.getNombreFicheroSalida()).append("_").append(numFichero).toString());
                              numFichero ++;
                       }

                       // Each fragment opens the file in append mode and closes it right away; any
                       // failure is rethrown as MaudeException.
                       PrintWriter buffer = new PrintWriter(new FileWriter(fichero,true));
			buffer.print(frag);
			buffer.close();
		    } catch ( Exception e){throw new MaudeException("Error: "+e.getMessage());}
                  }

		  // --------------------------------------------------------------------
                 // colocamos el cursor al final del documento.
                 // -------------------------------------------
                public synchronized void setCursorAlFinal(){
                     setCaretPosition(doc.getLength());
                }

		// ------------------------------------------------------------------
                // linea donde comienza el prompt...
                 // -------------------------------
                public synchronized int getLineaPrompt(){
                     return lineaPrompt;
                }

                public synchronized void setLineaPrompt(int linea){
                     lineaPrompt = linea;
                }

                public synchronized void actualizarLineaPrompt(){
                     // The prompt mark is a character offset, not a line number: it records the
                     // document length after the latest write.
                     setLineaPrompt(doc.getLength());
                }

                // ---------------------------------------------------------------------
                // obtenemos todo el texto que hay desde el prompt hasta el final del editor...
                // -------------------------------------

                public synchronized String getTextDesdePrompt() {
                      String res = "";
                      try{
                            // Returns what was typed after the last write. Example: prompt mark
                            // 120 and document length 135 give the 15 characters at offsets 120 to
                            // 134, including the newline that triggered the send.
                            res = doc.getText(getLineaPrompt(),doc.getLength()-getLineaPrompt());
                       }
                       catch(BadLocationException e){throw new MaudeException("Error: "+e.getMessage());}

                       return res;
                }
     	}


        //^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
        //CLASE INTERNA CLASERESULTADOMAUDE
        //--------------------------------------------------------------------
        public class ClaseResultadoMaude extends  ClaseEmuladorMaude{

		public ClaseResultadoMaude (){
        		super();
     		}

 	    	/**
 	    	 * Writes like the emulator pane and, when the result tab is not selected, renames it
 	    	 * ==> Result; the tab's change listener restores the plain title when the user selects
 	    	 * it.
 	    	 */
 	    	public synchronized void  escribir(String cadena, int color) {
      		    super.escribir(cadena, color);
		    if (tabbedPane.getSelectedIndex() != ClaseVentanaLog.RESULTADO_POS)
			tabbedPane.setTitleAt(ClaseVentanaLog.RESULTADO_POS, "==> Result");// Para indicar que ha llegado a Resultado nueva información.
     		}

    }

    // ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
    // CLASE INTERNA CLASEERRORMAUDE.
    // --------------------------------------------------------------------
    public class ClaseErrorMaude extends ClaseEmuladorMaude implements MouseListener, DocumentListener {
         /**
          * One MensajeError per message written through the three-argument escribir, in document
          * order; mouseClicked matches the caret against their ranges.
          */
         private Vector errores;
    
         /**
          * The pane is read-only for the user, and listens to its own clicks and document changes.
          */
         public ClaseErrorMaude (){
        		super();
                        setEditable(false);
		        addMouseListener(this);
                        getDocument().addDocumentListener(this);
		        errores = new Vector();
         }
         
         public Vector getMensErr(){
         return errores;
         }
                           
    	 /**
    	  * Records where the message lands before appending it with a newline. Example: document
    	  * length 20 and a 15-character message give iniFila 20 and finFila 35, so a caret
    	  * anywhere from 20 to 35 picks this message. linError is the source line to jump to, and
    	  * claveOrigen is the key of the text that was current when the message was written.
    	  */
    	 public  synchronized void escribir(String cadena, int color, int linError) {
                  // punto de partida de la cadena a escribir...
                int inicioFila = getDocument().getLength();
                int longitud = cadena.length();
                cadena = new StringBuffer().append(cadena).append("\n").toString();
                // punto final de la cadena a escribir
                int finCadena = getDocument().getLength() + longitud;

                MensajeError mensaje;
                int claveOrigen = entorno_2.getTextoActual().getClave();
                mensaje = new MensajeError (inicioFila,finCadena,longitud,claveOrigen,linError);
                errores.add(mensaje);
    	       super.escribir(cadena, color);
         }

         // The clear buttons change on the event thread: a document listener runs with the
         // document locked, and setEnabled waits for the AWT tree lock that painting holds
         // while it waits to read this document.
         private void habilitarBorrado(final boolean habilitar){
                 SwingUtilities.invokeLater(new Runnable(){
                       public void run(){
                             entorno_2.subToolBar.b_clearErrors.setEnabled(habilitar);
                             entorno_2.menuBar.clearErrorsMenuItem.setEnabled(habilitar);
                       }
                 });
         }

         //---------------------------------------------------------------------
         public void insertUpdate(DocumentEvent e){
                 // Enables the clear actions whenever the pane holds text.
                 habilitarBorrado(e.getDocument().getLength() != 0);
         }

         //--------------------------------------------------------------------
         public void removeUpdate(DocumentEvent e){
                 // Once the pane is empty, no stored range points at text any more, so the list is
                 // emptied.
                 Document doc = e.getDocument();
                 if (doc.getLength() == 0)
                       errores.clear();
                 habilitarBorrado(doc.getLength() != 0);
           }
           //--------------------------------------------------------------------
            public void changedUpdate(DocumentEvent e){}


           // métodos de la interfaz MouseListener

            public void mouseClicked(MouseEvent e){
                    // Takes the first recorded message whose range contains the caret and selects
                    // it; on a double click it also moves to the matching place in the current
                    // text, if one is open.
                    if ( !errores.isEmpty()){
                         // posicion del cursor.
    	               MensajeError marca;
                       boolean salir = false;
                       int posicion = getCaretPosition();
                       Enumeration e_errores = errores.elements();
                       while ( !salir && e_errores.hasMoreElements()){
                               marca = (MensajeError) e_errores.nextElement();
                               // hemos encontrado el error
                               if ( marca.getIniFila()<=posicion  && posicion <= marca.getFinFila()  ){
                                    // Stops the search so an earlier message wins when ranges
                                    // touch at a shared offset.
                                    salir = true;
                                    // desplegamos la marca en los resultados
                                    select (marca.getIniFila(),marca.getFinFila());
                                            // verificamos que tipo de error nos encontramos
                                            if ( e.getClickCount() == 2 && marca.getColError()!=0 ){
                                               ClaseTexto texto =  entorno_2.getTextoActual();
                                                if (texto != null) {
                                                   texto.requestFocus();
                                                   Document doc = texto.getDocument();
                                                   Element defectoRoot = doc.getDefaultRootElement();//elemento raíz del documento.
                                                   int inicioFila = defectoRoot.getElement(marca.getFilError()-1).getStartOffset();//inicio de la fila donde se ha producido el error.
                                                   int finLinea = defectoRoot.getElement(marca.getFilError()-1).getEndOffset();//final linea que ha producido el error.
                                                   inicioFila = inicioFila+marca.getColError()-1; // ponemos la columna que corresponde al error.
                                                   finLinea=finLinea-1;
                                                   texto.select(inicioFila,finLinea);
                                                    }
                                             }
                                             else
                                             if ( e.getClickCount() == 2 && marca.getColError()==0){
                                                ClaseTexto texto =  entorno_2.getTextoActual();
                                                if (texto != null) {
                                                   texto.requestFocus();
                                                   Document doc = texto.getDocument();
                                                   Element defectoRoot = doc.getDefaultRootElement();//elemento raíz del documento.
                                                   int inicioFila= 0;
                                                   int finLinea = 0;
                                                   int lineaMax = marca.getLinError();
                                                   if ( lineaMax < 1 ){inicioFila= 0;finLinea = 0;}
                                                   else
                                                   if ( defectoRoot.getElementCount() < lineaMax){
                                                        Element elementoRaiz = defectoRoot.getElement(defectoRoot.getElementCount()-1);
                                                        inicioFila = elementoRaiz.getStartOffset();
                                                        finLinea = elementoRaiz.getEndOffset();
                                                   }
                                                   else{
                                                        Element elementoRaiz = defectoRoot.getElement(lineaMax-1);
                                                        inicioFila = elementoRaiz.getStartOffset();
                                                        finLinea = elementoRaiz.getEndOffset();
                                                   }
                                                   texto.select(inicioFila,finLinea);
                                                }
                                             }
                                }
                      }
              }
         }
                
         public void mouseEntered(MouseEvent e){}       
         public void mouseExited(MouseEvent e){}
         public void mousePressed(MouseEvent e){}
         public void mouseReleased(MouseEvent e){}

        // ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
        // CLASE MENSAJEERROR
        //--------------------------------------------------------------------
        private class MensajeError {
    	     /**
    	      * iniFila and finFila are offsets in the error pane, not line numbers; filError and
    	      * colError are a line and column in the source text, and linError is the source line
    	      * used when the column is 0.
    	      */
    	     private int iniFila = 0;
    	     private int finFila = 0;
             private int longitud = 0;
    	     private int claveOrigen = 0;
             private int filError = 0;
             private int colError = 0;
             private int linError = 0;

    	     /**
    	      * The six-argument form sets the line and column and leaves linError at 0.
    	      */
    	     public MensajeError ( int iniFilaPar, int finFilaPar, int longitudPar, int clavePar, int lineaError, int colErrPar){
			iniFila = iniFilaPar;
			finFila = finFilaPar;
                     	longitud = longitudPar;
		     	claveOrigen = clavePar;
             		filError = lineaError;
                        colError = colErrPar;
             }
             //------------------------------------------------------------------
             public MensajeError (int iniFilaPar, int finFilaPar, int longitudPar, int clavePar, int linError){
                 // The five-argument form, used by escribir, leaves filError and colError at 0, so
                 // a double click takes the whole-line path.
                 iniFila = iniFilaPar;
                 finFila = finFilaPar;
                 longitud = longitudPar;
                 claveOrigen = clavePar;
                 this.linError = linError;

             }
     			
     	     public void setIniFila(int fila)
     	     {iniFila = fila;  }
     
             public int getIniFila()
             { return iniFila;  }

             public void setFinFila(int fila)
             { finFila = fila;  }

             public int getFinFila()
             { return finFila;  }

             public void setLongitud(int longitudCadena)
             { longitud = longitudCadena;  }

             public  int getLongitud( )
             { return longitud;  }


             public void setClaveOrigen(int clave)
             { claveOrigen = clave;  }

             public  int getClaveOrigen( )
             { return claveOrigen;  }

             public void setFilError ( int filError)
             { this.filError = filError;}

             public int getFilError (){return filError;}

             public void setColError ( int colError)
             {this.colError = colError;}

             public int getColError ()
             { return colError;}

             public void setLinError ( int linError)
             {this.linError = linError;}

             public int getLinError (){return linError;}
     	}
     }


    /** 
    *   Método que envía a Maude el texto de un documento y registra los módulos que contiene para actualizar la base de datos. 
    */
    public void envioDirectoDeModulos(ClaseTexto claseTexto) { 
    	// Runs only when the input gate is open. Internal mode keeps the typed-line handler and
    	// the reader loop away from the echo, and a running command is interrupted and given
    	// ESPERA_TESTEO_FLAG (1000 ms) to stop.
    	if (control.enviarComandoAMaudeDesdeInput()){
             setModoInterno(true);
             // protegemos la instrucción a enviar...
             // control sobre C - c
             if (isEjecutandoseMaude()) {
                hacerCtrlC();
                try{
                Thread.sleep (ESPERA_TESTEO_FLAG);//esperamos un segundo tras el C - c.
                }
                  catch(InterruptedException e)
                  {entorno_2.QuitCoreMaudeAccion();}
             }
             // Ctrl-C is off while the text is written, so hacerCtrlC cannot interrupt the send
             // half way, and the emulator is disabled for the same span.
             setHabilitadoCtrlC(false);
             while (isHabilitadoCtrlC());
             getEmuladorMaude().setEnabled(false);
             if (entorno_2.isIngles())
             updateBarraEstado("Sending modules ...");
             else updateBarraEstado("Mandando modulos ...");
             
             // The names of the modules in the text are kept for actualizarLaBaseDeDatos, which
             // asks Maude for each one once the prompt returns.
             listaModulosAInsertar = entorno_2.baseDatosMaude.recuperarListaConNombreModulos(claseTexto);

             // Setting the flag before sending means the reply's prompt starts the refresh, and
             // mostrarBufferSalida leaves that prompt for the refresh to print.
             setMandadoModulo(true);
             // The text is echoed and sent with one newline appended; writeEntradaMaudeBuff counts
             // its newlines, so error line numbers can later be made relative to this text.
             getEmuladorMaude().escribir(new StringBuffer(claseTexto.getText()).append("\n").toString(),NEGRO);
             getBuffer().writeEntradaMaudeBuff(new StringBuffer(claseTexto.getText()).append("\n").toString());// manda directamente al buffer para que lo ejecute

                // Internal mode ends right after the write, so the reader loop shows this reply as
                // usual.
                setModoInterno(false);
                setHabilitadoCtrlC(true);
                while (!isHabilitadoCtrlC());
                getEmuladorMaude().setEnabled(true);
            }
    }

    // ---------------------------------------------
    // envio directo sin actualizacion de modulos
    // ---------------------------------------------
    public void envioDirecto(String cadena) {
    	// Same gate, interrupt and Ctrl-C handling as envioDirectoDeModulos, without module
    	// tracking. It also serves HebraLoopInit and the reselection of the current module after a
    	// refresh.
    	if (control.enviarComandoAMaudeDesdeInput()){
            setModoInterno(true);
             // protegemos la instrucción a enviar...
             // control sobre C - c
             if (isEjecutandoseMaude()) {
                hacerCtrlC();
                try{
                Thread.sleep (ESPERA_TESTEO_FLAG);//esperamos un segundo tras el C - c.
                }
                  catch(InterruptedException e)
                  {entorno_2.QuitCoreMaudeAccion();}
            }
            setHabilitadoCtrlC(false);
            while (isHabilitadoCtrlC());
            getEmuladorMaude().setEnabled(false);

            // The echo and the buffer get the command as given, already ended by the caller's
            // newline: a blank line after it would be taken as one more step at a Debug(n)> prompt.
            getEmuladorMaude().escribir(cadena,NEGRO);
            getBuffer().writeEntradaMaudeBuff(cadena);// manda directamente al buffer para que lo ejecute
               
            setModoInterno(false);
            setHabilitadoCtrlC(true);
            while (!isHabilitadoCtrlC());
            getEmuladorMaude().setEnabled(true);
    	}
    }

    /**
     * Makes the emulator editable again and gives it focus; desabilitarVentanaLog is its
     * counterpart, used by DaemonTask.run while Maude starts.
     */
    public void habilitarVentanaLog(){
        getEmuladorMaude().setEditable(true);
        getEmuladorMaude().requestFocus();
    }

    public void desabilitarVentanaLog(){
        getEmuladorMaude().setEditable(false);
    }

    /**
     * Sends a command, expected to be a show command, and returns Maude's reply without its
     * prompts, or an empty string when the input gate is closed. Unlike the send methods it does
     * not echo the command or interrupt a running one.
     */
    public String obtenerContenidoModulo(String cadena) {
    	String contenidoModulo = "";
        String bufferError="";
    	if (control.enviarComandoAMaudeDesdeInput()){
            setModoInterno(true);
            getEmuladorMaude().setEnabled(false);
            // protegemos la instrucción a enviar...
            // control sobre C - c
            setHabilitadoCtrlC(false);
            while (isHabilitadoCtrlC());
            // Internal mode keeps the reader loop from showing this reply, so
            // obtenerRespuestaInternaShow reads it here instead.
            getBuffer().writeEntradaMaudeBuff(cadena);
            // recuperamos la respuesta... que sólo puede ser un módulo
            contenidoModulo = getBuffer().obtenerRespuestaInternaShow();
        
            bufferError=getBuffer().getBufferError();
            // Example: a reply of \nMaude> fmod A is ... endfm\nMaude> (with its trailing space)
            // becomes fmod A is ... endfm; a reply ending at the \nDebug(1)> prompt loses that
            // prompt instead.
            if (contenidoModulo.startsWith("\nMaude> ")) // eliminar el primer prompt si existe
            contenidoModulo = contenidoModulo.substring("\nMaude> ".length());
            if (contenidoModulo.endsWith("\nMaude> ")) // eliminar el último prompt si existe
            contenidoModulo = contenidoModulo.substring(0,contenidoModulo.length()-"\nMaude> ".length());
            if (contenidoModulo.endsWith("\nDebug(1)> ")) // eliminar la última respuesta del debug (menu) si estamos en depuración
            contenidoModulo = contenidoModulo.substring(0,contenidoModulo.length()-"\nDebug(1)> ".length());
            
            //si se produce un error visualizar
            if (!bufferError.equals("")){
                    // Any error text read after the reply is shown in a dialog over the
                    // environment window; getBufferError returns an empty string unless the
                    // polling thread has flagged the error stream.
                    JOptionPane.showMessageDialog(entorno_2, bufferError);
                }       
            setModoInterno(false);
            setHabilitadoCtrlC(true);
            while (!isHabilitadoCtrlC());
            getEmuladorMaude().setEnabled(true);
            // Clears the command-running flag that writeEntradaMaudeBuff set, since the reply has
            // been consumed here, and puts the idle icon back.
            setEjecutandoseMaude(false);
            entorno_2.SetIconoAccion();
    	}
    	return contenidoModulo;
    }
    

    /**
     * Used by the database refresh: it sends a show command, waits until the polling thread flags
     * output or errors, and reads the output characters ready at that moment, then returns them
     * without the prompts. Returns an empty string when the input gate is closed.
     */
    public String obtenerContenidoModuloTrasInsertarlo(String cadena)
    {
        String contenidoModulo="";

        if (control.enviarComandoAMaudeDesdeInput())
        {
            setModoInterno(true);
            getEmuladorMaude().setEnabled(false);
            // protegemos la instrucción a enviar...
            // control sobre C - c
            setHabilitadoCtrlC(false);
            while (isHabilitadoCtrlC());
            // esperarRespuestaInterna returns as soon as either stream is flagged, or when
            // internal mode or the running flag ends.
            getBuffer().writeEntradaMaudeBuff(cadena);
            // recuperamos la respuesta... 
            getBuffer().esperarRespuestaInterna();
            contenidoModulo=getBuffer().getBufferSalida();
            // The error text is read only to empty its stream; it is not shown.
            getBuffer().getBufferError();
            if (contenidoModulo.startsWith("\nMaude> ")) // eliminar el primer prompt si existe
                contenidoModulo=contenidoModulo.substring("\nMaude> ".length());
            if (contenidoModulo.endsWith("\nMaude> ")) // eliminar el último prompt si existe
                contenidoModulo=contenidoModulo.substring(0,contenidoModulo.length()-"\nMaude> ".length());
            
            setModoInterno(false);
            setHabilitadoCtrlC(true);
            while (!isHabilitadoCtrlC());
            getEmuladorMaude().setEnabled(true);
            setEjecutandoseMaude(false);
            entorno_2.SetIconoAccion();
                
        }                
        return contenidoModulo;
    }
     
    	// ---------------------------------------------------------------------------------------
    	// actualizar barra de estado
    	// --------------------------
    	private void updateBarraEstado (String texto){
    		// Called from the worker threads as well as the event thread; it only replaces the
    		// status bar text.
    		entorno_2.barraEstado.datosTexto.setText(texto);
    	}
      		
     	// --------------------------------------------------------------------------------------
    	// Bufferes y Emulador Listener
    	// -----------------------------
    
    	// ---------------------------
    	// Clase interna de Bufferes...
    	// ---------------------------
    private class Bufferes {

        /**
         * Maude's process id as echoed by bash, read by mostrarPresentacion; it stays 0 in server
         * mode.
         */
        private int pid;
        private BufferedWriter entradaMaudeBuff;
        private BufferedReader  salidaMaudeBuff;
        private BufferedReader errorMaudeBuff;
		/**
		 * linea counts the newlines written to Maude since startup, and lineaAntes holds that
		 * count before the latest command; gestionarLinea subtracts lineaAntes from the line
		 * numbers in Maude's messages.
		 */
		private int linea;// línea de lectura en los buffers.
                private int lineaAntes;// linea previa a la escritura en el buffer de entrada.
                /**
                 * Control writer to the second socket; it exists only in server mode and is null
                 * for a local process.
                 */
                private BufferedWriter msjesControl;
                private Socket socket,socketControl;

		private synchronized int getLinea(){
		    return linea;
		}

                private synchronized int getLineaAntes(){
                    return lineaAntes;
                }

		/**
		 * Called once per session by the reader thread before the startup text, so line numbers
		 * count from the session start.
		 */
		private synchronized void resetLinea(){
                         linea = 0;
                         lineaAntes = 0;
                }

                // version para CiNMaude
                public Bufferes(Process p_Maude){
                    // Local process: no socket and no control writer are set, so only the
                    // process-mode branches of this class may use this instance.
                    setEntradaMaudeBuff(new BufferedWriter(new OutputStreamWriter(p_Maude.getOutputStream())));
                    setSalidaMaudeBuff(new BufferedReader(new InputStreamReader(p_Maude.getInputStream())));
                    setErrorMaudeBuff(new BufferedReader(new InputStreamReader(p_Maude.getErrorStream())));
                }

                // version servidor...
                public Bufferes(Socket maudeSocket, Socket controlSocket) throws IOException{
                    // Server mode: the main socket carries Maude's input and output, and the
                    // control socket supplies the error reader and the control writer.
                    socket = maudeSocket;
                    socketControl = controlSocket;
                    setEntradaMaudeBuff(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())));
                    setSalidaMaudeBuff(new BufferedReader(new InputStreamReader(socket.getInputStream())));
                    setErrorMaudeBuff(new BufferedReader(new InputStreamReader(socketControl.getInputStream())));
                    setBuffControl(new BufferedWriter(new OutputStreamWriter(socketControl.getOutputStream())));
                }
                                
                public int getPID(){
                   return pid;
                }

                public synchronized Socket getSocket()
                {return socket;}

                public synchronized Socket getSocketControl()
                {return socketControl;}

                private synchronized BufferedWriter getEntradaMaudeBuff()
                 {return entradaMaudeBuff;}

                private synchronized BufferedReader getSalidaMaudeBuff()
                 {return salidaMaudeBuff;}

                 private synchronized BufferedReader getErrorMaudeBuff()
                 {return errorMaudeBuff;}

                private synchronized BufferedWriter getBuffControl(){
                    return msjesControl;
                }

                
                 private synchronized void setEntradaMaudeBuff( BufferedWriter entrada)
                 {entradaMaudeBuff = entrada;}

                 private synchronized void setSalidaMaudeBuff( BufferedReader salida)
                  {salidaMaudeBuff = salida;}

                 private synchronized void setErrorMaudeBuff( BufferedReader error)
                  {errorMaudeBuff = error;}

                 private synchronized void setBuffControl (BufferedWriter m){
                     msjesControl = m;
                 }
		
     	        //--------------------------------------------------------------------
                // nos encargamos de Salida, Error y Control..
    		 //--------------------------------------------------------------------
                public synchronized boolean  isReadySalidaBuff() {
                    // Sets conResultado to whether Maude's output has characters ready, only while
                    // Maude runs, and when it has, wakes every thread waiting on this Bufferes; it
                    // returns the same answer.
                    boolean res = false;
    	         if (isEjecutandoCoreMaude())
    	         try{
    	             if ( salidaMaudeBuff != null && salidaMaudeBuff.ready()){
                         res = true;
                         setConResultado(true);
                                  notifyAll();
                     }
                     else
                          setConResultado(false);
                        }
                        catch(IOException e)
                        {throw new MaudeException("Error: "+e.getMessage());}
                    return res;
                }

                public synchronized boolean  isReadyErrorBuff() {
                      // Same as isReadySalidaBuff for the error stream and conErrores.
                      boolean res = false;
                      if (isEjecutandoCoreMaude())
                      try{
                           if ( errorMaudeBuff != null && errorMaudeBuff.ready()){
                                  res = true;
                                  setConErrores (true);
                                  notifyAll();
                           }
                           else
                               setConErrores (false);
                      }
                      catch(IOException e)
                      {throw new MaudeException("Error: "+e.getMessage());}
                      return res;
                }

                /**
                 * Sends one newline-ended control line on the second socket and flushes it. A
                 * write failure closes the streams, ends the session through the flags alone and
                 * shows a server-unreachable dialog.
                 */
                public void writeControlMaudeBuff ( String entrada){
                    try{
                     msjesControl.write(new StringBuffer (entrada).append("\n").toString());
                     msjesControl.flush();// asegurar su envio inmediato..
                    }
                    catch (IOException e){
                        cerrarBufferes();
                       quitarCoreMaudeForzado();
                       if (entorno_2.isIngles())
                       errorDialog("Error running Maude", "Error: The Maude server is not reachable.");
                       else
                       errorDialog("Error cargando Maude", "Error: El servidor Maude es inalcanzable");
                    }
                }

                /**
                 * Writes only while Maude runs. It marks a command running and counts the text's
                 * newlines: with linea 10 and a three-line module, lineaAntes becomes 10 and linea
                 * 13. In server mode a quit command (q followed by a space, or exactly q and a
                 * newline) also calls the environment's quit action first. A write failure closes
                 * the streams and quits.
                 */
                public synchronized void writeEntradaMaudeBuff(String entrada) {
                     if (isEjecutandoCoreMaude()) {
                          entorno_2.SetIconoCorriendoAccion();
                          setEjecutandoseMaude(true);
                          try{
                          // obtenemos la línea en la que comienza el comando.
                          lineaAntes= linea;
                          StringBuffer entradaLineas = new StringBuffer(entrada);
                          for (int i = 0;i < entradaLineas.length();i++)
                               if (entradaLineas.charAt(i) == '\n')
                                    linea++;
                          if (entorno_2.isServidorEnabled() && (entrada.startsWith("q ") || entrada.equals("q\n") ) )
                                    entorno_2.QuitCoreMaudeAccion();
                          entradaMaudeBuff.write(entrada);
                          // Flushing sends the command to Maude at once instead of leaving it in
                          // the BufferedWriter.
                          entradaMaudeBuff.flush();
                          }
                          catch(IOException e)
                          {cerrarBufferes();
                             entorno_2.QuitCoreMaudeAccion();
                          }
                     }
                }

                // ---------------------------------------------------------------------------------
    		// Ejecuta esperar de modo bloqueante..
    		// --------------
    		public synchronized void esperarRespuesta() {
     		// Blocks the reader thread on this monitor until a stream is flagged or the running
     		// flag clears; the notifyAll calls in the isReady methods, the show methods and
     		// despertarTodo wake it to test again.
     		while (control.esperarRespuesta()){
     		    try{
     		       wait();
     		   }
     		   catch(IllegalMonitorStateException e)
     		   {throw new MaudeException("Error: "+e.getMessage());}
                     catch(InterruptedException e)
                      {entorno_2.QuitCoreMaudeAccion();}
     	        }
    		}

                public synchronized void esperarRespuestaInterna() {
                // wait releases this monitor, so the polling thread can enter isReadySalidaBuff
                // and wake this caller even when it is nested inside mostrarBufferSalida.
                while (control.esperarRespuestaInterna()){
                    try{
                       wait();
                   }
                   catch(IllegalMonitorStateException e)
                   {throw new MaudeException("Error: "+e.getMessage());}
                 catch(InterruptedException e)
                  {entorno_2.QuitCoreMaudeAccion();}
                }
                }

                // ---------------------------------------------------------------------
                // Lee la respuesta del comando show module hasta el prompt de Maude...
                // ---------------------------------------------------------------------
                public synchronized String obtenerRespuestaInternaShow(){

                    // Reads chunk after chunk until one ends with the Maude prompt or the debugger
                    // prompt: the last seven characters of Debug(1)> are ug(1)> , which starts
                    // with ug(. Each pass waits for the output flag and ready characters, then
                    // takes every ready character; the prompt is looked for only at the end of a
                    // chunk.
                    String respuesta = "";

                    try{

                        String finPrompt = "";

                        // Esperar a que exista salida maude...
                        while (!finPrompt.equals("Maude> ") && !finPrompt.startsWith("ug(")) {
                            while ( !isConResultado() || !salidaMaudeBuff.ready())wait();
                            String strBufferSalida = "";
                            while (salidaMaudeBuff.ready())
                                strBufferSalida = new StringBuffer(strBufferSalida).append((char)salidaMaudeBuff.read()).toString();

                            if ( strBufferSalida.length() >= "Maude> ".length())
                                 finPrompt = strBufferSalida.substring(strBufferSalida.length()-"Maude> ".length());

                            respuesta = new StringBuffer(respuesta).append(strBufferSalida).toString();
                        }
                    }
                    catch(IOException e)
                    {throw new MaudeException("Error: "+e.getMessage());}
                    catch(InterruptedException e)
                      {entorno_2.QuitCoreMaudeAccion();}
                    
                    return respuesta;
                }


                /**
                 * Copies Maude's startup text into the emulator in dark grey until a chunk ends
                 * with the Maude prompt. That prompt is written in black only when escribirPrompt
                 * is true: as Maude> when ejecutandoMaude is 1, and as FullMaude> otherwise.
                 */
                private synchronized void esperaEscrituraMsje (boolean escribirPrompt) {

                    try{

                        String finPrompt = "";

                        // Esperar a que exista salida maude...
                           while (!finPrompt.equals("Maude> ")) {
                             while ( !isConResultado() || !salidaMaudeBuff.ready())wait();
                           String strBufferSalida = "";
                           while (salidaMaudeBuff.ready())
                                strBufferSalida = new StringBuffer(strBufferSalida).append((char)salidaMaudeBuff.read()).toString();

                            if ( strBufferSalida.length() >= "Maude> ".length())
                                 finPrompt = strBufferSalida.substring(strBufferSalida.length()-"Maude> ".length());

                            if ( finPrompt.equals("Maude> ") ){
                                 // caso prompt normal "Maude"
                               getEmuladorMaude().escribir(strBufferSalida.substring(0,strBufferSalida.length()-"Maude> ".length()),GRISOSCURO);
                               if ( escribirPrompt ){
                                  if ( ejecutandoMaude == 1){
                                     getEmuladorMaude().escribir(finPrompt,NEGRO);
                                  }
                                  else
                                  getEmuladorMaude().escribir("FullMaude> ",NEGRO);
                               }
                            }
                            else
                               getEmuladorMaude().escribir(strBufferSalida,GRISOSCURO);
                         }
                   }
                   catch(IOException e)
                   {throw new MaudeException("Error: "+e.getMessage());}
                   catch(InterruptedException e)
                      {entorno_2.QuitCoreMaudeAccion();}
                }

    		/**
    		 * Runs once per session on the reader thread, before its reply loop. It waits for the
    		 * first output, sleeps a second so the startup text can build up, reads the PID line
    		 * in process mode, shows the text and the prompt, and prepares the session.
    		 */
    		public synchronized void mostrarPresentacion(){
     		if (isEjecutandoCoreMaude()) {
                    try{
                    while (!isConResultado() || !salidaMaudeBuff.ready())wait();
                    Thread.sleep(1000L);
                    // Only the local launch line begins with echo $$, so only there is the first
                    // line a PID; a line that is not a number throws NumberFormatException.
                    if (!entorno_2.isServidorEnabled()) // no necesitamos el id del proceso remoto
                    pid = Integer.parseInt(salidaMaudeBuff.readLine());
                    // en modo servidor con Full Maude no se muestra aquí el prompt, en otro caso si.
                    if ( entorno_2.isServidorEnabled() && ejecutandoMaude == 2)
                     esperaEscrituraMsje(false);
                    else
                     esperaEscrituraMsje(true);// se hace un poll de la presentación generada por Maude.
                    // Local sessions outside Windows send cd with the work path, both echoed and
                    // written, so Maude works in the configured folder; this also adds one to the
                    // input line count.
                    if ( !entorno_2.isServidorEnabled()){
                        if (!entorno_2.isWindows) {
                            getEmuladorMaude().escribir("cd "+entorno_2.getWorkPath() + "\n",NEGRO);
                            writeEntradaMaudeBuff("cd "+ entorno_2.getWorkPath() + "\n");
                        }
                     }
                     else{// en 'modo servidor' con Full Maude se pide al servidor que cargue el módulo de Full Maude
                         // In server mode with Full Maude, the startup text above was shown
                         // without a prompt; here the server is asked over the control channel to
                         // load Full Maude, and its message is shown with the prompt.
                         if ( ejecutandoMaude == 2){
                                   getBuffer().writeControlMaudeBuff("INSERTARMODULOFULLMAUDE");
                                   esperaEscrituraMsje(true);// vemos el mensaje de información.
                         }

                     }
                        // ***************************
                        if (entorno_2.isIngles())
                        updateBarraEstado ("Starting Maude data base... ");
                        else
                        updateBarraEstado ("Arrancando la Base de datos de Maude... ");

                        entorno_2.enabledAntesMaude();
                   }
                    catch(IOException e)
                    {throw new MaudeException("Error: "+e.getMessage());}
                      catch(IllegalMonitorStateException e)
                      {throw new MaudeException("Error: "+e.getMessage());}
                      catch(InterruptedException e)
                      {entorno_2.QuitCoreMaudeAccion();}
                    // Clears the output flag once the startup text has been consumed, so
                    // esperarRespuesta in the reply loop waits for new output.
                    setConResultado(false);
      			}
    		}
    
    		/**
    		 * Drains every ready character of Maude's output and clears conResultado; when output
    		 * is not flagged or Maude is not running, it returns an empty string without reading.
    		 */
    		public synchronized String getBufferSalida() {
    	  	    String mensSalida = "";
                    if ( control.getBufferSalida() )
    	            try{
                       while (salidaMaudeBuff.ready())
                            mensSalida = new StringBuffer(mensSalida).append((char) salidaMaudeBuff.read()).toString();
                            setConResultado(false);
     		    }
     		    catch(IOException e)
     		    {throw new MaudeException("Error: "+e.getMessage());}

      		    return mensSalida;
     		}      

     		/**
     		 * Same as getBufferSalida for the error stream, clearing conErrores.
     		 */
     		public synchronized String getBufferError() {
      			String mensError = "";
                        if (control.getBufferError())
      			 try{
       			    while (errorMaudeBuff.ready())
        		        mensError = new StringBuffer(mensError).append( (char) errorMaudeBuff.read()).toString();
        			    setConErrores(false);
            		 }
                         catch(IOException e)
                         {throw new MaudeException("Error: "+e.getMessage());}
                        return mensError;
    		}      

                // -----------------------------------------------------
                // Muestra la salida de Maude en el emulador y en los resultados
                // -----------------------------------------------------
                public synchronized void mostrarBufferSalida(boolean emulador, boolean resultado) {
                 // Handles one burst of output: each complete line is routed by its first word,
                 // and the unfinished last piece is checked for a prompt. After a Ctrl-C the
                 // complete lines are dropped unshown, while the last piece is still checked.
                 if (control.mostrarBufferSalida()){
                 try{
                    int numErrores = 0;
                    String cadenaAEscribir = "";
                    boolean hayLineas = false;
                    // nos recorremos el entryPoint de entrada...
                    while (salidaMaudeBuff.ready()){
                        char c = (char) salidaMaudeBuff.read();
                        cadenaAEscribir = new StringBuffer(cadenaAEscribir).append(c).toString();
                        // Lines starting Warning:, Error: or Advisory: go red to the emulator and,
                        // with an extra newline, to the error pane, and count as errors; other
                        // lines go blue to the emulator and the result pane, each flag choosing
                        // its pane. Both panes are then trimmed to their line limit, and the line
                        // is dumped to file when that option is on.
                        if (c == '\n'){
                        if ( !isPulsadoCtrlC()){
                                hayLineas = true;
                                // redirigimos de manera distinta en el emulador maude a como tratamos los errores...
                                if (cadenaAEscribir.startsWith("Warning:") ||
                                    cadenaAEscribir.startsWith("Error:") ||
                                    cadenaAEscribir.startsWith("Advisory:")   ){
                                    if (emulador)
                                    getEmuladorMaude().escribir(cadenaAEscribir,ROJO);//actualizarEditor...
                                    getErrorMaude().escribir( new StringBuffer(cadenaAEscribir).append("\n").toString(),ROJO);// actualiza el Errores...
                                    numErrores++;
                                    }
                                else {
                                	if (emulador)
                                	getEmuladorMaude().escribir(cadenaAEscribir, AZUL);//actualizarEditor...
                                    if (resultado)
                                    getResultadoMaude().escribir(cadenaAEscribir, AZUL);// actualiza los resultados...
                                }
                                getEmuladorMaude().borrarLinea();
                                getResultadoMaude().borrarLinea();
                                if (entorno_2.getSalidaSelected())
                                 getEmuladorMaude().volcarSalidaAMemoriaFisica(cadenaAEscribir);
                                // Each shown line is followed by a pause of
                                // ESPERA_REFRESCO_SALIDA_MAUDE (10 ms).
                                try{
                                Thread.sleep (ESPERA_REFRESCO_SALIDA_MAUDE);// esperamos por el borrado para no saturar al buffer.
                                }
                                   catch(InterruptedException e)
                                   {entorno_2.QuitCoreMaudeAccion();}
                             }
                         cadenaAEscribir = "";
                        }
            		   }// fin while
        			boolean cierreMaude = false;
                    String bufferTrozo = "";
                    // Only the last piece, which has no newline yet, can be a prompt. Example:
                    // output ending in \nMaude> leaves Maude> as that piece, and its last seven
                    // characters match; a piece Debug(2)> has ten characters beginning with
                    // Debug(.
                    if ( cadenaAEscribir.length()>= "Maude> ".length())
                       bufferTrozo  = cadenaAEscribir.substring(cadenaAEscribir.length()-"Maude> ".length());
                    String lastDebugToken = "";
                    if ( cadenaAEscribir.length() >= "Debug(1)> ".length())
                       lastDebugToken = cadenaAEscribir.substring(cadenaAEscribir.length()-"Debug(1)> ".length());

                         // At the Maude prompt the debugger bar is turned off and the command
                         // counts as finished. The prompt is printed here only for emulator output
                         // with no module send pending: Maude> in Core mode (ejecutandoMaude 1)
                         // and FullMaude> otherwise, after a newline if Ctrl-C cut the output.
                         if (bufferTrozo.equals("Maude> ")){
        	            cierreMaude = true;
                            entorno_2.depuradorBar.desactivarDepurador();
                            // para que salgan los mensajes del core maude correctamente..
                            setEjecutandoseMaude(false);
                            entorno_2.SetIconoAccion();
                    	  if ( ( emulador && !isMandadoModulo() ) ){
                                if (ejecutandoMaude == 1){
                                  if (isPulsadoCtrlC())
                                      getEmuladorMaude().escribir(new StringBuffer("\n").append(bufferTrozo).toString(),NEGRO);
                                  else
                                      getEmuladorMaude().escribir(bufferTrozo,NEGRO);
                                }
                                else{
                                    if ( isPulsadoCtrlC() )
                                    getEmuladorMaude().escribir("\nFullMaude> ",NEGRO);
                                    else
                                    getEmuladorMaude().escribir("FullMaude> ",NEGRO);
                                }
                            }
                         }
                       else
                           if ( lastDebugToken.startsWith("Debug(")){
                                // At a debugger prompt the debugger bar is turned on and the
                                // prompt text is printed as it was received.
                                cierreMaude = true;
                                entorno_2.depuradorBar.activarDepurador();
                                setEjecutandoseMaude(false);
                                entorno_2.SetIconoAccion();
                                if (emulador)
                                if (isPulsadoCtrlC())
                                getEmuladorMaude().escribir(new StringBuffer("\n").append(lastDebugToken).toString(),NEGRO);
                                else
                                getEmuladorMaude().escribir(lastDebugToken,NEGRO);
                                
                            }

    		         else {
        		        // si todavía no he llegado a Maude> lo mando a emulador...
                            if (emulador)
        		        getEmuladorMaude().escribir(cadenaAEscribir,AZUL);
                            // Without a prompt, the piece is partial output and goes blue to the
                            // chosen panes; the rest of that line comes in a later burst.
                            if (resultado)
                            getResultadoMaude().escribir(cadenaAEscribir,AZUL);
                        }
                        // A separator line closes each reply that had complete lines, in the
                        // result pane and in the dump file.
                        if (resultado && hayLineas)
       			    getResultadoMaude().escribir("=================\n",AZUL);

                        if (entorno_2.getSalidaSelected() && hayLineas)
                            getEmuladorMaude().volcarSalidaAMemoriaFisica("=================\n");
                        // borramos las lineas sobrantes..
                        getResultadoMaude().borrarLinea();
                        getEmuladorMaude().borrarLinea();
                        //colocamos el cursor en el lugar del prompt del emulador..
                        getEmuladorMaude().actualizarLineaPrompt();

                        // si se ha pulsado el ctrlC ponemos a falso...
                        setPulsadoCtrlC(false);
    		    // dar un repaso a los errores...
                        if (numErrores > 0)
                        getErrorMaude().escribir(new StringBuffer(numErrores+"").append(" errors     ").toString(),ROJO);
                        // Clears the output flag after the burst, so the reader waits for the next
                        // one.
                        setConResultado(false);
                        // ----------------------
                        // actualizamos la gestión de la base de datos, si procede... 
                        // ----------------------------------------------------------
                        if ( actualizarLaBaseDeDatos (cierreMaude)){
                        // After a refresh of at least one module, the module selected in the
                        // toolbar is selected again in Maude, wrapped in parentheses in Full mode;
                        // envioDirecto runs here on the reader thread, which already holds this
                        // monitor.
                        String nombreModulo = entorno_2.subToolBar.getModuloActual();
		 	 if ( ejecutandoMaude == 1)
                 	 envioDirecto ( new StringBuffer("select ").append(nombreModulo).append(" .\n").toString());
                	 else
                	 envioDirecto(new StringBuffer("(select ").append(nombreModulo).append(" .)\n").toString());
                        }
                                   
                     }
                     catch(IOException e)
                     {throw new MaudeException("Error: "+e.getMessage());}
                 }
		 // Wakes the waiters on this monitor whether or not anything was shown.
		 notifyAll();
                 }

               /**
                * Runs only when a module send is pending and the prompt has returned, and clears
                * the pending flag first, so it runs once per send. Each sent module's text is
                * fetched with show module and fed to the database, then each module that the
                * database lists for it through getCjtoIEPModuloR is fetched the same way. Returns
                * true when at least one name was processed; an empty list returns false.
                */
               public synchronized boolean actualizarLaBaseDeDatos (boolean cierreMaude)
               {// Actualizar la base de datos...
                String nombreMod= "";
                if ( isMandadoModulo() && cierreMaude){
                  setMandadoModulo (false);
                  String contenidoImportadosModulos = "";
                  // In Full mode the show commands are wrapped in parentheses, and imported
                  // modules that are predefined but are not Full Maude modules are skipped; Core
                  // mode fetches every listed import.
                  if ( ejecutandoMaude == 2) {
                          Iterator it = listaModulosAInsertar.iterator();
                          while ( it.hasNext()){
                           nombreMod = (String) it.next();
                           updateBarraEstado((entorno_2.isIngles()==true)?
                                             new StringBuffer().append("Refreshing database <").append(nombreMod).append(">...").toString():
                                             new StringBuffer().append("Refrescando Base datos <").append(nombreMod).append(">...").toString());
                           contenidoImportadosModulos = obtenerContenidoModuloTrasInsertarlo(new StringBuffer("(show module ").append(nombreMod).append(" .)\n").toString());
                           entorno_2.ActualizarBaseDeDatosAccion(contenidoImportadosModulos,false,true,false,true);
                           // ahora comprobamos que módulos importa o importó...
                           Set importadosNivel = entorno_2.baseDatosMaude.getCjtoIEPModuloR(nombreMod);
                           Iterator importados = importadosNivel.iterator();
                           while (importados.hasNext())
                           {
                               String nombreImportado = (String) importados.next();
                               // se omiten los predefinidos que no son de Full Maude
                               if ( !entorno_2.baseDatosMaude.isModuloPredefinido(nombreImportado) ||
                                 (entorno_2.baseDatosMaude.isModuloPredefinido(nombreImportado) &&
                                 entorno_2.baseDatosMaude.isModuloFullMaude(nombreImportado))){
                                 updateBarraEstado((entorno_2.isIngles()==true)?
                                                     new StringBuffer().append("Refreshing database <").append(nombreImportado).append(">...").toString():
                                                     new StringBuffer().append("Refrescando Base datos <").append(nombreImportado).append(">...").toString());
                                 contenidoImportadosModulos = obtenerContenidoModuloTrasInsertarlo(new StringBuffer("(show module ").append(nombreImportado).append(" .)\n").toString());
                                 entorno_2.ActualizarBaseDeDatosAccion(contenidoImportadosModulos,entorno_2.baseDatosMaude.isModuloPredefinido(nombreImportado),false, entorno_2.baseDatosMaude.isModuloDefinicionFull(nombreImportado),true);
                               }
                           }
                      }
                  }
                  else{
                      Iterator it = listaModulosAInsertar.iterator();
                      while ( it.hasNext()){
                            nombreMod = (String) it.next();
                            updateBarraEstado((entorno_2.isIngles()==true)?
                                             new StringBuffer().append("Refreshing database <").append(nombreMod).append(">...").toString():
                                             new StringBuffer().append("Refrescando Base datos <").append(nombreMod).append(">...").toString());
                            contenidoImportadosModulos = obtenerContenidoModuloTrasInsertarlo(new StringBuffer("show module ").append(nombreMod).append(" .\n").toString());
                            entorno_2.ActualizarBaseDeDatosAccion(contenidoImportadosModulos,false,true,false,true);
                            // ahora comprobamos que módulos importa o importó (predefinidos)...
                            Set importadosNivel = entorno_2.baseDatosMaude.getCjtoIEPModuloR(nombreMod);
                            Iterator importados = importadosNivel.iterator();
                            while (importados.hasNext())
                            {
                               String nombreImportado = (String) importados.next();                               
                               updateBarraEstado((entorno_2.isIngles()==true)?
                                                 new StringBuffer().append("Refreshing database <").append(nombreImportado).append(">...").toString():
                                                 new StringBuffer().append("Refrescando Base datos <").append(nombreImportado).append(">...").toString());
                               contenidoImportadosModulos = obtenerContenidoModuloTrasInsertarlo(new StringBuffer("show module ").append(nombreImportado).append(" .\n").toString());
                               entorno_2.ActualizarBaseDeDatosAccion(contenidoImportadosModulos,entorno_2.baseDatosMaude.isModuloPredefinido(nombreImportado),false,entorno_2.baseDatosMaude.isModuloDefinicionFull(nombreImportado),true);
                            }
                      }
                  }
                  if (entorno_2.isIngles())
                  updateBarraEstado ("Sending modules complete.");
                  else
                  updateBarraEstado ("Mandando modulos completado.");
                  // Re-enables the three send actions and writes the prompt that
                  // mostrarBufferSalida held back while the send was pending.
                  entorno_2.menuBar.mandarDirectMenuItem.setEnabled(true);
                  entorno_2.toolBar.b_EnvioDirecto.setEnabled(true);
                  entorno_2.menuEmergente.enviarMaude.setEnabled(true);
                  if ( ejecutandoMaude == 1){
                    if ( isPulsadoCtrlC())
                         getEmuladorMaude().escribir("\nMaude> ",NEGRO);
                    else
                        getEmuladorMaude().escribir("Maude> ",NEGRO);
                  }
                  else{
                     if ( isPulsadoCtrlC() )
                         getEmuladorMaude().escribir("\nFullMaude> ",NEGRO);
                      else
                          getEmuladorMaude().escribir("FullMaude> ",NEGRO);
                  }
                }
              return !nombreMod.equals("");
                }
        // aux...
    	public synchronized void gestionarLinea(String cadena,int linea, boolean emulador, boolean resultado) { 

                     int pos = cadena.indexOf(" line ");
                     if ( pos > 0 && isMandadoModulo()  ){
                           String cadenaAux = cadena;// guardar...
                           try{

                           String preIndice =  cadena.substring(0, pos + " line ".length());
                           String posIndice    =  cadena.substring(pos + " line ".length());
                           // recuperar el índice de linea
                           int j = posIndice.indexOf(" ");
                           // The number runs up to the next space; if no space follows or the text
                           // is not a number, the exception path writes the message unchanged.
                           int indiceLinea = Integer.parseInt(posIndice.substring(0, j));
                           posIndice = posIndice.substring(j); // ' ' incluido
                           // efectuar el cálculo

                           int absoluto = indiceLinea - linea;

                           // recomponer cadena
                           cadena = new StringBuffer(preIndice).append(String.valueOf(absoluto)).append(posIndice).toString();
                           // The rewritten message goes red to the emulator, and to the error pane
                           // through the three-argument escribir, which adds the newline itself
                           // and records the line for double clicks.
                           if ( emulador)
                            getEmuladorMaude().escribir(cadena,ROJO);//actualizarEditor...
                           if ( resultado )
                            getErrorMaude().escribir(cadena,ROJO,absoluto);// actualiza los errores
                          
                           }
                           catch(Exception e){
                           // caso excepción recuperamos la cadena principal...
                           cadena = cadenaAux;
                           if ( emulador)
                            getEmuladorMaude().escribir(cadena,ROJO);//actualizarEditor...
                           if ( resultado )
                            getErrorMaude().escribir( new StringBuffer(cadena).append("\n").toString(),ROJO);// actualiza los errores
                           }
                    }
                    else {
                                if ( emulador)
                                 getEmuladorMaude().escribir(cadena,ROJO);//actualizarEditor...
                                if ( resultado )
                                 getErrorMaude().escribir( new StringBuffer(cadena).append("\n").toString(),ROJO);// actualiza los errores
                    }
        }

                //-----------------------------------------------------
                // Muestran errores tanto en el emulador, como en el panel de resultados
                // ---------------------------------------------------
                public synchronized void mostrarBufferError( boolean emulador, boolean resultado ) {
                    // Reads all ready error text and clears the error pane, so it shows only this
                    // batch. The text is split into messages that begin with Warning:, Error: or
                    // Advisory:; any other line joins the message before it.
                    if (control.mostrarBufferError()){
                    try{
                    String mensError = "";
                    String cadena = "";
                 
                   while (errorMaudeBuff.ready()){
                   mensError = new StringBuffer (mensError).append((char) errorMaudeBuff.read()).toString();
                   }
                   // actualizar el editor de éstos separando la info. por lineas.
                   if ( isPulsadoCtrlC())
                        mensError = new StringBuffer("\n").append(mensError).toString();
                   getErrorMaude().borrar();
                   // Exactly this two-line warning sets Full mode (2); the same two lines followed
                   // by more text set Core mode (1). Either way the title changes and the Maude
                   // actions are enabled again.
                   if (mensError.equals("Warning: no loop state.\nAdvisory: attempting to reinitialize loop.\n")){
                        entorno_2.ventanaLog.ejecutandoMaude = 2;
                        entorno_2.setTitle("Maude Workstation v1.0 - Full Maude");
                        entorno_2.enabledAntesMaude();
                   }
		  else
                   if (mensError.startsWith("Warning: no loop state.\nAdvisory: attempting to reinitialize loop.\n")){
                       entorno_2.ventanaLog.ejecutandoMaude = 1;
                       entorno_2.setTitle("Maude Workstation v1.0 - Core Maude");
                       entorno_2.enabledAntesMaude();
                   }

                    // Otra manera de separar errores
                   int numErrores = 0;
                   // Newlines come back as tokens, so cadena rebuilds each message with its line
                   // breaks, and a message is passed on when the next one starts. Example:
                   // Warning: a\nError: b\n gives the tokens Warning: a, \n, Error: b and \n; the
                   // third token sends Warning: a\n, and after the loop Error: b is sent with a
                   // newline added, for two errors.
                   StringTokenizer st = new StringTokenizer(mensError,"\n",true);
                   cadena = "";
                   String cadenaAux = "";
                   while ( st.hasMoreTokens()){
                   cadena = new StringBuffer(cadena).append(cadenaAux).toString();
                   cadenaAux = st.nextToken();
                     if (cadenaAux.startsWith("Warning: ") ||
                         cadenaAux.startsWith("Error: ")   ||
				 cadenaAux.startsWith("Advisory: ")   ) {
                           if (!cadena.equals(""))
                           {gestionarLinea ( cadena, getLineaAntes(), emulador, resultado);
                            cadena = "";
                            numErrores++;
                          }
                     }
                   }
                   // The last token, if it is not the final newline, ends the last message.
                   if (!cadenaAux.equals("\n")) cadena = new StringBuffer(cadena).append(cadenaAux).toString();
                   if ( !cadena.equals("")){
                       // forzará a que presente el mensaje de error...
                       gestionarLinea ( new StringBuffer(cadena).append("\n").toString(), getLineaAntes(), emulador, resultado);
                       cadena = "";
                       numErrores++;
                   }
                   
	 	   // The count line is written even when it is zero, whenever the error pane is a target.
	 	   if (resultado)
                   getErrorMaude().escribir(new StringBuffer(numErrores+"").append(" errors     ").toString(),ROJO);
		   setConErrores(false);
	  }
          catch(IOException e)
          {throw new MaudeException("Error: "+e.getMessage());}
     }
	notifyAll();
	}


     //------------------------------------------------------
     // despertar desde fuera de la clase a buffers..
     // ----------------------------------------------------
     public synchronized void despertarTodo(){
           // Lets DaemonTask wake every waiter on this monitor once the running flag is cleared.
           notifyAll();
     }

	// ----------------------------------------------------------------------------------
    	public synchronized void cerrarBufferes() {
      		// Server mode also closes both sockets, which ends the socket watch in
      		// TareaCrearDestruirCoreMaude; a close failure is rethrown as MaudeException.
      		try{
                   if ( !entorno_2.isServidorEnabled()){
                      getEntradaMaudeBuff().close();
                      getSalidaMaudeBuff().close();
                      getErrorMaudeBuff().close();
                   }
                   else {// cerramos los sockets...
                       getEntradaMaudeBuff().close();
                       getSalidaMaudeBuff().close();
                       socket.close();
                       getErrorMaudeBuff().close();
                       getBuffControl().close();
                       socketControl.close();
                    }
                }
                catch(IOException e)
                {throw new MaudeException("Error: "+e.getMessage());}
    	}
  }
    
    		//---------------------------
    		// Clase interna EmuladorMaudeLogListener
    		// --------------------------
    	class EmuladorMaudeLogListener implements KeyListener, DocumentListener {
        	/**
        	 * Text of the latest insertion, reset after a command is sent or after a Ctrl-C.
        	 */
        	String entrada = "";

        	public EmuladorMaudeLogListener() {}
    
         	/**
         	 * Ctrl+C in the emulator interrupts Maude while it runs and marks a command pending,
         	 * so the input gate follows the reply that comes back.
         	 */
         	public synchronized void keyPressed(KeyEvent ke) {
             	    if (control.keyPressedEmuladorMaude()){
                    if ( ke.isControlDown() && ke.getKeyCode() == KeyEvent.VK_C  ) {
       			    hacerCtrlC();
                            setComandoEjecutandose(true);
       		    }
                }
     	}

     	/**
     	 * When the caret has gone before the prompt mark, backspace appends a space at the end,
     	 * which also moves the caret and the prompt mark to the new end, and navigation keys put
     	 * the caret back at the end. Keys leave the caret alone while it stays after the prompt.
     	 */
     	public synchronized void keyReleased(KeyEvent ke) {
                if (control.removeUpdateEmuladorMaude()){
                    if (ke.getKeyCode() == KeyEvent.VK_BACK_SPACE && getEmuladorMaude().getLineaPrompt() > getEmuladorMaude().getCaretPosition() )
         		getEmuladorMaude().escribir(" ", NEGRO);
                    // para impedir que el cursor se mueva si es que no se pisa la barrera del prompt.
                    if ( (ke.getKeyCode() == KeyEvent.VK_PAGE_UP
                    || ke.getKeyCode() ==KeyEvent.VK_PAGE_DOWN
		    || ke.getKeyCode() ==KeyEvent.VK_HOME
                    || ke.getKeyCode() ==KeyEvent.VK_LEFT
                    || ke.getKeyCode() ==KeyEvent.VK_KP_UP
                    || ke.getKeyCode() ==KeyEvent.VK_KP_LEFT
                    || ke.getKeyCode() ==KeyEvent.VK_UP
                    ) && getEmuladorMaude().getLineaPrompt() > getEmuladorMaude().getCaretPosition())
                    getEmuladorMaude().setCursorAlFinal();
            	}
        }

     	public synchronized void keyTyped(KeyEvent ke) {
     	}

     	//-------------------------------------------------políticas sobre el emulador Maude-----------------
     	public  synchronized void insertUpdate(DocumentEvent e){
            // Inserted text is handled only while the gate is open, so program writes during a
            // reply or in internal mode are never taken as typed input.
            if (control.insertUpdateEmuladorMaude())
              tratarEntradaMaude(e);
			
  	}
    	// ----------------------------------------------------------------------------------
    	public  synchronized  void removeUpdate(DocumentEvent e) {
             if ( control.removeUpdateEmuladorMaude()){
             }
    	}

        public void changedUpdate(DocumentEvent e){
         
        }
	
        // ------------------------
        // trata y vigila la entrada del emulador Maude...
        // ------------------------
     	private void tratarEntradaMaude(DocumentEvent e) {
           // The first insertion after a Ctrl-C is ignored and clears the flag. Otherwise an
           // insertion ending in a newline, whether Enter or pasted text, sends everything from
           // the prompt mark to the end as one command and then moves the mark to the end.
           if ( !isPulsadoCtrlC() ){
           Document doc = e.getDocument();
           int off = e.getOffset();
           int len = e.getLength();
           try {
                       entrada = doc.getText(off, len);
                       // al recibir un salto de línea se envía el comando a Maude..
                       // The command is sent once the document is unlocked again: the output
                       // thread holds Bufferes and the pane's monitor when it writes to the
                       // document, so they are taken here in that same order.
                       if (entrada.charAt(entrada.length()-1) == '\n'){
                                // The command is marked pending at once, before the deferred send
                                // runs, so the gate is already closed when the reply is written.
                                setComandoEjecutandose(true);
                                SwingUtilities.invokeLater(new Runnable(){
                                      public void run(){
                                            getBuffer().writeEntradaMaudeBuff(getEmuladorMaude().getTextDesdePrompt());
                                            getEmuladorMaude().actualizarLineaPrompt();
                                      }
                                });
                                entrada = "";// reset...
                       }
                  }
                  catch ( BadLocationException nunca ) {
                         throw new MaudeException("Error: "+nunca.getMessage());
                  }
		  }
                  else{
                    // Clearing the flag here means that only the single insertion after a Ctrl-C
                    // is skipped.
                    setPulsadoCtrlC(false);
                    entrada = "";
                  }
     	}
     }

    // Atributos ClaseVentanaLog
    //--------------------------
    public JTabbedPane tabbedPane;
    /**
     * The three panes are created once in the constructor and live for the whole panel; the
     * sessions only clear their text.
     */
    ClaseEmuladorMaude emuladorMaude;
    ClaseResultadoMaude resultadoMaude;
    ClaseErrorMaude errorMaude;
    private ControlFlags control;
    boolean conResultado = false;
    boolean conErrores = false;
    boolean ejecutandoCoreMaude = false; // en funcionamiento o no.
    boolean comandoEjecutandose = false;// en caso de que se haya enviado un comando
    boolean mostrandoRespuesta = false;
    boolean modoInterno = false;
    /**
     * Starts enabled; the internal send methods turn it off only for the length of their write.
     */
    boolean habilitadoCtrlC = true;// para poder realizar Ctrl C
    /**
     * Shared by hacerCtrlC, the output and error display and tratarEntradaMaude; see the notes on
     * its accessors.
     */
    boolean pulsadoCtrlC = false;


   


    // Índices TabbedPane
    //-----------------
    public final static int EMULADOR_POS = 0;
    public final static int RESULTADO_POS = 1;
    public final static int ERROR_POS = 2;

    // Atributos referentes a los tipos de salida..
    // Color de las letras, negro, rojo, azul, ...
   // -------------------------------------------
    public final static int NEGRO = 0;// comando y prompt
    /**
     * These values index the five attribute sets built in ClaseEmuladorMaude, so a colour outside
     * 0 to 4 fails in escribir.
     */
    public final static int ROJO = 1;// error
    public final static int AZUL = 2;// resultado
    public final static int VERDE = 3;
    public final static int GRISOSCURO = 4;// presentación de Maude

    
    // Constantes temporales: la pausa tras Ctrl-C y al parar Maude, la del sondeo de los
    // bufferes y la de cada linea de salida.
    // -------------------------
    public final static long ESPERA_TESTEO_FLAG = 1000L;
    public final static long ESPERA_REFRESCO_BUFFERES = 50L;
    public final static long ESPERA_REFRESCO_SALIDA_MAUDE = 10L;
      
    // ---------------
    // Atributos Gráficos
    public Color [] coloresGrafo = new Color [] 
                   {Color.yellow, Color.orange, Color.green,Color.cyan,Color.pink, 
                   Color.lightGray, Color.blue, Color.gray,Color.red, Color.yellow,Color.red };

    //------------------------------------
    //Representación gráfica   de grafos
    //-----------------------------------
    //-------------------------------------------------------------------------------------
    // atributos gráficos referentes a la representación gráfica de los grafos
    //________________________________________________

    //Ventana donde se dibuja el grafo.
    private GraphGUI  ventanaGrafo = null;
    //Grafo de módulos y grafo de tipos.
    private Graph grafoMods;
    /**
     * Both graphs are stored as copies made by the setters, and are built again on each launch of
     * a graph window.
     */
    private Graph grafoTipos;

    /**
     * Null until a graph window has been opened; actualizarNodosGrafo and actualizarNodosGrafoTipo
     * ask it for node positions, so a window must exist before a graph is built.
     */
    public GraphGUI getGraphGUI()
    {return ventanaGrafo;}
    // GrafoGrafico.
    
	public Graph getGrafoMods()
	{return grafoMods;}

	/**
	 * Stores a copy made by makeCopy, so the graph passed in and the stored one are separate
	 * objects.
	 */
	public void setGrafoMods(Graph g)
	{grafoMods = g.makeCopy();}

    // GrafoGrafico.
       
	public Graph getGrafoTipos()
	{return grafoTipos;}

	public void setGrafoTipos(Graph g)
	{ grafoTipos = g.makeCopy();}

    // Ventana donde se dibuja el grafo de jerarquia de tipos o clases
    public void lanzarVentanaGrafoTipos(){
        // Opens a new graph window in type mode, creating an empty graph on first use, and fills
        // it before showing. The window comes first because formarGrafoTipos reads its vTipos
        // option and takes node positions from it.
        ventanaGrafo = new GraphGUI (this,true);
        if ( grafoTipos == null)
            grafoTipos = new Graph();
        formarGrafoTipos();
        ventanaGrafo.setGraph(getGrafoTipos());
        ventanaGrafo.setVisible(true);
        ventanaGrafo.toFront();
        ventanaGrafo.requestFocus();
    }
   
	// mostrar el grafo con la jerarquia de modulos.
	public void lanzarVentanaGrafo(){
        // Same as lanzarVentanaGrafoTipos for the module graph, with the window in module mode.
        ventanaGrafo = new GraphGUI(this,false);
        if ( grafoMods==null)
            grafoMods = new Graph();
    	formarGrafo ();
		ventanaGrafo.setGraph(getGrafoMods());
		ventanaGrafo.setVisible(true);
		ventanaGrafo.toFront();
		ventanaGrafo.requestFocus();
	}

    // Construir el grafo de la jerarquia de tipos
        public void formarGrafoTipos(){

            Set cjtoAux;
            // Uses the sorts of the module selected in the toolbar when the window's vTipos option
            // is selected, and its classes otherwise.
            if (ventanaGrafo.vTipos.isSelected())
               cjtoAux = entorno_2.baseDatosMaude.getTiposModulos(entorno_2.subToolBar.getModuloActual());
            else
               cjtoAux = entorno_2.baseDatosMaude.getCjtoClasesParaJerarquia(entorno_2.subToolBar.getModuloActual());
            actualizarNodosGrafoTipo(getGrafoTipos(),cjtoAux);

            // After the nodes are synced, the graph is replaced by a copy without edges and every
            // edge is rebuilt, from each subtype or subclass to its parent, in coloresGrafo[10].
            setGrafoTipos(getGrafoTipos().makeCopySinAristas());
            //Anadimos los nuevos
            Map.Entry element;
            Iterator it = getGrafoTipos().Nodes.entrySet().iterator();
           while ( it.hasNext() ) {
             element = (Map.Entry)it.next();
  	     Graph.Node elemento = (Graph.Node) element.getValue();
             Set subtipos;
            if (ventanaGrafo.vTipos.isSelected())
             subtipos = entorno_2.baseDatosMaude.getSubtiposDelTipo(elemento.name);
            else
             subtipos =  entorno_2.baseDatosMaude.getSubclasesDeLaClase(elemento.name);

            Iterator it1 = subtipos.iterator();
            while (it1.hasNext()){
             getGrafoTipos().anadirArista((String) it1.next(), elemento.name, coloresGrafo[10]);
            }
          }
         }

	// Construir el grafo
	public void formarGrafo (){

            // Syncs the nodes with the database's module set, drops all edges by taking a copy
            // without them, and adds one edge per import from the imported module to the importer:
            // extending in coloresGrafo[7], including in [6] and protecting in [8]. The first six
            // colours mark module kinds, [9] type nodes and [10] type edges.
            actualizarNodosGrafo(getGrafoMods(),entorno_2.baseDatosMaude.getCjtoModulos());

            setGrafoMods(getGrafoMods().makeCopySinAristas());
            //Anadimos los nuevos
            Map.Entry element;
            Iterator it = getGrafoMods().Nodes.entrySet().iterator();
            SortedSet cjtoModElementos;
            while ( it.hasNext() ) {
            element = (Map.Entry)it.next();
  	    Graph.Node elemento = (Graph.Node) element.getValue();
            //----- Hacemos aqui todas las Aristas del Grafo ----------------


            // Tratamos los 'EXTENDING'
            cjtoModElementos = entorno_2.baseDatosMaude.getCjtoExtendingModulo(elemento.name);
            Iterator it1 = cjtoModElementos.iterator();
            while (it1.hasNext()){
             getGrafoMods().anadirArista((String) it1.next(), elemento.name, coloresGrafo[7]);
            }

            // Tratamos los 'INCLUDING'
            cjtoModElementos = entorno_2.baseDatosMaude.getCjtoIncludeModulo(elemento.name);
            Iterator it2 = cjtoModElementos.iterator();
            while (it2.hasNext()){
             getGrafoMods().anadirArista((String) it2.next(), elemento.name, coloresGrafo[6]);
            }

            // Tratamos los 'PROTECTING'
            cjtoModElementos = entorno_2.baseDatosMaude.getCjtoProtectingModulo(elemento.name);
            Iterator it3 = cjtoModElementos.iterator();
            while (it3.hasNext()){
             getGrafoMods().anadirArista((String) it3.next(), elemento.name, coloresGrafo[8]);
            }
          }
         }
        /**
         * Removes the graph nodes missing from the set and adds nodes for set members the graph
         * lacks. Each node is probed with a nodoMODULO that carries only its name, so matching
         * depends on how nodoMODULO compares instances. Matched members are removed from the copy,
         * leaving only the new ones.
         */
        private void actualizarNodosGrafo(Graph g, Set aComparar ){
   	// comparar el set aComparar con los nodos del grafo y ver cuales se han acrecentado y cuales han desaparecido.

                Set copiaHeredado = new HashSet(aComparar);
                int tot = copiaHeredado.size();
                //veo si hay nodos nuevos.
                Enumeration e_Eliminar;
                Vector nodosAEliminar = new Vector ();
                Iterator it_Nodes = g.Nodes.entrySet().iterator();
                Map.Entry elem;
                while (it_Nodes.hasNext()) {
                    elem = (Map.Entry)it_Nodes.next();
             	    Graph.Node n = (Graph.Node) elem.getValue();
                    nodoMODULO auxiliar = new nodoMODULO(n.name, false, "null", false, false);
                    // Removals are collected first and made after the loop, so the node map is not
                    // changed while it is being iterated.
                    if (!copiaHeredado.contains(auxiliar)){
                        nodosAEliminar.add(auxiliar);
                        //no aparace en la lista aComparar
                    }
                    else
                    {
                        copiaHeredado.remove(auxiliar);
                    }
                }

                // Eliminar
                e_Eliminar = nodosAEliminar.elements();
                while (e_Eliminar.hasMoreElements()){
                    g.removeNode(((nodoMODULO) e_Eliminar.nextElement()).getNombreModulo());
                }

                // New nodes are numbered on from the remaining node count. Example: 3 nodes kept
                // and 2 new out of a set of 5 give findPositionNode the pairs (4, 5) and then (5,
                // 5).
                int numNodos = g.Nodes.size();

                // añadir y asignar a cada modulo nuevo su tipo para que tenga un color particular.
                Iterator it_Resto = copiaHeredado.iterator();
                while(it_Resto.hasNext()){
                    nodoMODULO auxiliar = (nodoMODULO) it_Resto.next();
                    numNodos ++;
                    Point pos = getGraphGUI().findPositionNode(numNodos, tot);
                    // Colour by kind, as in GraphGUI's legend: system module [0], functional
                    // module [1], system theory [2], functional theory [3], object-oriented
                    // module [4], object-oriented theory [5]. A kind outside these six is not added.
                    if (auxiliar.getTipoModulo().equals(nodoMODULO.MODSISTEMA))
                       g.anadirNodo(auxiliar.getNombreModulo(), pos, coloresGrafo[0], auxiliar.isPredefinido(),auxiliar.isModuloDefinicionFull());
                    else
                    if (auxiliar.getTipoModulo().equals(nodoMODULO.MODFUNCIONAL))
                       g.anadirNodo(auxiliar.getNombreModulo(), pos, coloresGrafo[1], auxiliar.isPredefinido(),auxiliar.isModuloDefinicionFull());
                    else
                    if (auxiliar.getTipoModulo().equals(nodoMODULO.TEORIASISTEMA))
                       g.anadirNodo(auxiliar.getNombreModulo(), pos, coloresGrafo[2], auxiliar.isPredefinido(),auxiliar.isModuloDefinicionFull());
                    else
                    if (auxiliar.getTipoModulo().equals(nodoMODULO.TEORIAFUNCIONAL))
                       g.anadirNodo(auxiliar.getNombreModulo(), pos, coloresGrafo[3], auxiliar.isPredefinido(),auxiliar.isModuloDefinicionFull());
                    else
                    if (auxiliar.getTipoModulo().equals(nodoMODULO.MODORIENTOBJETOS)){
                       g.anadirNodo(auxiliar.getNombreModulo(), pos, coloresGrafo[4], auxiliar.isPredefinido(),auxiliar.isModuloDefinicionFull());
                    }
                    else
                    if (auxiliar.getTipoModulo().equals(nodoMODULO.TEORIAORIENTOBJETOS)){
                       g.anadirNodo(auxiliar.getNombreModulo(), pos, coloresGrafo[5], auxiliar.isPredefinido(),auxiliar.isModuloDefinicionFull());
                    }
                }
	}

        /**
         * Same sync done with plain names, except that predefined nodes are neither removed nor
         * matched against the set; each new type is added in coloresGrafo[9] as not predefined.
         */
        private void actualizarNodosGrafoTipo(Graph g, Set aComparar ){
   	// comparar el set aComparar con los nodos del grafo y ver cuales se han acrecentado y cuales han desaparecido.

                Set copiaHeredado = new HashSet(aComparar);
                int tot = copiaHeredado.size();
                //veo si hay nodos nuevos.
                Enumeration e_Eliminar;
                Vector nodosAEliminar = new Vector ();
                Iterator it_Nodes = g.Nodes.entrySet().iterator();
                Map.Entry elem;
                while (it_Nodes.hasNext()) {
                    elem = (Map.Entry)it_Nodes.next();
             	    Graph.Node n = (Graph.Node) elem.getValue();
                    // Only nodes that are not predefined take part in the comparison, so
                    // predefined sorts stay in the graph even when the set no longer lists them.
                    if ( !n.predefinido)
                    if (!copiaHeredado.contains(n.name)){
                        nodosAEliminar.add(n.name);
                        //no aparace en la lista aComparar
                    }
                    else
                    {
                        copiaHeredado.remove(n.name);
                    }
                }

                // Eliminar
                e_Eliminar = nodosAEliminar.elements();
                while (e_Eliminar.hasMoreElements()){
                    g.removeNode((String) e_Eliminar.nextElement());
                }

                int numNodos = g.Nodes.size();

                // añadir cada tipo nuevo con su color.
                Iterator it_Resto = copiaHeredado.iterator();
                while(it_Resto.hasNext()){
                    String auxiliar = (String) it_Resto.next();
                    numNodos ++;
                    Point pos = getGraphGUI().findPositionNode(numNodos, tot);
                       g.anadirNodo(auxiliar, pos, coloresGrafo[9], false,false);
                }
	}

    

}// fin ventanaLog
