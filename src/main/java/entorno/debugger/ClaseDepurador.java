/*
 * Builds a hidden, non-floating toolbar with Step, Where, Resume and Abort buttons, a breakpoint
 * checkbox and an operator-chooser button, and turns each click into a text command written
 * through entorno.ventanaLog.envioDirecto. The rest of the program drives its state through the
 * public methods. activarDepurador enables the four stepping buttons and, if the debugger toggle
 * in entorno.subToolBar was off, ticks it and shows entorno.depuradorBar. desactivarDepurador
 * disables the buttons and hides the bar only when activarDepurador was the one that showed it.
 * actualizarDepurador enables or disables the toggle and menu item from
 * entorno.ventanaLog.ejecutandoMaude, and resetear hides the toolbar and clears breakpoint state.
 */
package entorno.debugger;

import entorno.Entorno;
import entorno.MaudeEditorConstantes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ClaseDepurador extends JToolBar implements MaudeEditorConstantes, ActionListener
{
    /**
     * Shared environment whose subToolBar, menuBar, depuradorBar and ventanaLog are read and
     * changed by the methods below.
     */
    private Entorno entorno;
    public JButton   bResume,bStep,bAbort,bWhere,bSelectWhat;
    public JCheckBox bSelect; // breakpoints
    /**
     * Resource folder prefix joined with each image file name before it is passed to
     * entorno.getRutaWeb.
     */
    private String ruta="";
    /**
     * Holds the chooser most recently opened from the operator button; each click replaces it with
     * a new dialog.
     */
    public DialogoEleccion eleccOperadores;
    /**
     * True only while the toolbar is showing because activarDepurador turned it on rather than the
     * user; desactivarDepurador reads it so that a toolbar the user opened stays visible after the
     * session ends.
     */
    private boolean visiblePorEntrarEnDep;
    
    /**
     * Kept as a field so setLanguageSpanish can change its text.
     */
    private JLabel tituloDepurador;
    
  
  public ClaseDepurador(Entorno entorno)
  {
 
    this.entorno=entorno;
    ruta="/entorno/imagenes/";
    
    this.setLayout(new BorderLayout());
    this.setBorder(BorderFactory.createEtchedBorder());
           
   // The grid holds, in order, the Step/Where pair, the Resume/Abort pair and the breakpoint
   // panel.
   JPanel panelPrincipal=new JPanel(new GridLayout(4,1));
            
    JPanel panelStepWhere=new JPanel(new GridLayout(2,1));
        
    bStep=new JButton("Step",new ImageIcon(this.entorno.getRutaWeb(ruta+"step.gif")));
    bStep.setToolTipText("Do a Single step in the rewriting");
    // actionPerformed matches the action command, not the caption, so the Spanish captions set
    // later do not break dispatch.
    bStep.setActionCommand ("Step");
    bStep.addActionListener (this); 
    bStep.setBorder(BorderFactory.createEtchedBorder());
    panelStepWhere.add(bStep);
    
    bWhere=new JButton("Where",new ImageIcon(this.entorno.getRutaWeb(ruta+"where.gif")));
    bWhere.setToolTipText("Print the stacks of pending rewrite");
    bWhere.setActionCommand("Where");
    bWhere.addActionListener(this);  
    bWhere.setBorder(BorderFactory.createEtchedBorder());
    panelStepWhere.add(bWhere);
  
    panelPrincipal.add(panelStepWhere);
    
    JPanel panelResumeAbort=new JPanel(new GridLayout(2,1));
   
    bResume=new JButton("Resume",new ImageIcon(this.entorno.getRutaWeb(ruta+"resume.gif")));
    bResume.setToolTipText("Resumes the current rewriting activity");
    bResume.setActionCommand("Resume");
    bResume.addActionListener(this);   
    bResume.setBorder(BorderFactory.createEtchedBorder());
    panelResumeAbort.add(bResume);
    
    bAbort=new JButton("Abort",new ImageIcon(this.entorno.getRutaWeb(ruta+"abort.gif")));
    bAbort.setToolTipText("Abandons the current rewriting activity");
    bAbort.setActionCommand("Abort");
    bAbort.addActionListener(this);
    bAbort.setBorder(BorderFactory.createEtchedBorder());
    panelResumeAbort.add(bAbort);
    panelPrincipal.add(panelResumeAbort);
    
    JPanel panelBreakpoints=new JPanel(new GridLayout(2,1));
    panelBreakpoints.setBorder(BorderFactory.createEtchedBorder());

    bSelect= new JCheckBox("Breakpoints");
    bSelect.setToolTipText("Set breakpoints");
    bSelect.setActionCommand("Breakpoints");
    bSelect.addActionListener(this);
    panelBreakpoints.add(bSelect);
    
   // Starts disabled; actionPerformed ties its enabled state to the breakpoint checkbox.
   bSelectWhat = new JButton(new ImageIcon(this.entorno.getRutaWeb(ruta+"Operadores.gif")));
   bSelectWhat.setBorderPainted(false);
   bSelectWhat.setToolTipText("Select the breakpoints");
   bSelectWhat.setActionCommand("What ops?");
   bSelectWhat.addActionListener(this);
   bSelectWhat.setEnabled(false);
   panelBreakpoints.add(bSelectWhat);
   
   JButton botonSur=new JButton(new ImageIcon(this.entorno.getRutaWeb(ruta+"nada.gif")));
   botonSur.setBorderPainted(false);
   this.add(botonSur,BorderLayout.SOUTH);
    
    panelPrincipal.add(panelBreakpoints);
    
    this.add(panelPrincipal,BorderLayout.CENTER);
    
   tituloDepurador=new JLabel("DEBUGGER");
   tituloDepurador.setForeground(Color.blue);
   JPanel panelTitulo=new JPanel();
   panelTitulo.add(tituloDepurador);
   this.add(panelTitulo,BorderLayout.NORTH);
   
   // The stepping buttons start off and are turned on by activarDepurador, so step and the other
   // commands cannot be sent from here before a debug session begins.
   bResume.setEnabled(false);
   bStep.setEnabled(false);
   bAbort.setEnabled(false);
   bWhere.setEnabled(false);
   
   // Spanish captions are applied only after every component exists, since setLanguageSpanish
   // touches the buttons, the checkbox and the title label.
   if (Entorno.isEspañol ()) setLanguageSpanish ();
   
   // The toolbar starts hidden; activarDepurador is what shows it for a session.
   this.setVisible(false);
   this.setFloatable(false);
 
  } //fin constructor
 
  // Cambia al español los textos de la depuracion
  private void setLanguageSpanish (){
    bResume.setText("Continuar");
    bResume.setToolTipText("Continua la reescritura actual");
    bStep.setText("Un paso");
    bStep.setToolTipText("Da un simple paso en la reescritura");
    bAbort.setText("Abortar");
    bAbort.setToolTipText("Abandona la reescritura actual");
    bWhere.setText("Dónde");
    bWhere.setToolTipText("Muestra la pila de reescrituras pendientes");
    bSelect.setText("Puntos de ruptura");
    bSelect.setToolTipText("Establecer puntos de ruptura");
    // This button shows no text, so the language switch swaps its icon for a Spanish image.
    bSelectWhat.setIcon(new ImageIcon(entorno.getRutaWeb(ruta+"OperadoresE.gif")));
    bSelectWhat.setToolTipText("Selecciona los puntos de ruptura");
    tituloDepurador.setText("DEPURADOR");
  } // END setLanguageSpanish
    
  // Oculta el depurador y desmarca los puntos de ruptura
  public void resetear(){
    // The toolbar is hidden only if the debugger toggle was on; the breakpoint box is unticked, and
    // its operator chooser turned off, in either case.
    if (entorno.subToolBar.b_Depurador.isSelected()) {
      entorno.subToolBar.b_Depurador.setSelected(false);
      // The toggle is set false first and then read back, so this call always hides the toolbar.
      this.setVisible(entorno.subToolBar.b_Depurador.isSelected());
      
    }
   
    bSelect.setSelected(false);
    bSelectWhat.setEnabled(false);
    // Also disables the stepping buttons and, if activarDepurador had shown the toolbar, hides
    // entorno.depuradorBar and clears the flag.
    this.desactivarDepurador();
  }
  
  /**
   * When ejecutandoMaude is 2 the toggle is cleared, the bar hidden, and both the toggle and
   * iniciarDepurador disabled; any other value re-enables both but leaves the toggle unticked and
   * the bar as it was.
   */
  public void actualizarDepurador(){
    if (entorno.ventanaLog.ejecutandoMaude == 2 ) {
      
      entorno.subToolBar.b_Depurador.setSelected(false);
      entorno.depuradorBar.setVisible(entorno.subToolBar.b_Depurador.isSelected());
      entorno.subToolBar.b_Depurador.setEnabled(false);
      entorno.menuBar.iniciarDepurador.setEnabled(false);
      
    } else{
      
      entorno.menuBar.iniciarDepurador.setEnabled(true);
      entorno.subToolBar.b_Depurador.setEnabled(true);
      
    }

          
  }
  
  /**
   * Counterpart of activarDepurador, undoing only what that method changed.
   */
  public void desactivarDepurador(){
    
    // The stepping buttons go off even when the toolbar is hidden, so they are off when it is
    // shown again outside a debug session.
    bResume.setEnabled(false);
    bStep.setEnabled(false);
    bAbort.setEnabled(false);
    bWhere.setEnabled(false);
    // Example: the toggle was off, activarDepurador ticked it and set the flag, so here the toggle
    // is cleared and the bar hidden; had the user ticked it beforehand, the flag stays false and
    // the bar remains visible.
    if (visiblePorEntrarEnDep ) {
      
      entorno.subToolBar.b_Depurador.setSelected(false);
      entorno.depuradorBar.setVisible(entorno.subToolBar.b_Depurador.isSelected());
      visiblePorEntrarEnDep = false;
    }
  
  }

 
  /**
   * If the toggle was off it is ticked, the bar shown and visiblePorEntrarEnDep set so
   * desactivarDepurador can undo exactly that; the stepping buttons are enabled either way.
   */
  public void activarDepurador(){
    
    if (!entorno.subToolBar.b_Depurador.isSelected()) {
      
      entorno.subToolBar.b_Depurador.setSelected(true);
      entorno.depuradorBar.setVisible(entorno.subToolBar.b_Depurador.isSelected());
      visiblePorEntrarEnDep = true;
    }
    
    bResume.setEnabled(true);
    bStep.setEnabled(true);
    bAbort.setEnabled(true);
    bWhere.setEnabled(true);
    
  }
  
  
  public void actionPerformed(ActionEvent e)
  {
    // Each stepping command is a line ending in a space, a dot and a newline; for example Step
    // writes 'step .' to the log window.
    if (e.getActionCommand().equals("Step"))  entorno.ventanaLog.envioDirecto("step .\n");
    else  if (e.getActionCommand().equals("Where")) entorno.ventanaLog.envioDirecto("where .\n");
          else if (e.getActionCommand().equals("Resume")) entorno.ventanaLog.envioDirecto("resume .\n");
               else if (e.getActionCommand().equals("Abort")) entorno.ventanaLog.envioDirecto("abort .\n");
                    else if (e.getActionCommand().equals("Breakpoints")) {
                                // The checkbox state after the click chooses between 'set break on
                                // .' and 'set break off .', and the chooser button is enabled to
                                // match.
                                if (bSelect.isSelected()) entorno.ventanaLog.envioDirecto("set break on .\n");
                                else entorno.ventanaLog.envioDirecto("set break off .\n");
                                bSelectWhat.setEnabled(bSelect.isSelected());
    
                             }
                         else if (e.getActionCommand().equals("What ops?")) {

                                     // A fresh chooser is built on every click with a title in the
                                     // current language, filled with operator data and then label
                                     // data, and shown.
                                     if (Entorno.isIngles()) eleccOperadores =new DialogoEleccion(entorno,"Labels and Opers...","break","select","deselect");
                                     else eleccOperadores=new DialogoEleccion(entorno,"Etiq y Operadores...","break","select","deselect");
                                    
                                     eleccOperadores.addDatosOperadoresModulos();
                                     eleccOperadores.addDatosEtiquetasModulos();
                                     eleccOperadores.setVisible(true);
         
                        }
  
      } //fin actionPerformed
      
} //fin clase
