/*
 * Shows a modal dialog where the user picks reduce, rewrite or frewrite and types a term plus, for
 * the rewrite forms, an optional bound and position. actionPerformed builds the matching command
 * string and writes it through entorno.ventanaLog.envioDirecto. Closing the choice combo's list
 * resets the fields and enables only those the chosen command accepts, which actionPerformed then
 * reads and validates. Terms sent are kept in a history combo whose entries refill the term area
 * when picked. Both English and Spanish option names are recognised, so the same checks work after
 * setLanguageSpanish swaps the combo items.
 */
package entorno.debugger;

import entorno.Entorno;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ClaseDialogoReescritura extends JDialog implements ActionListener,PopupMenuListener
{
    /**
     * comboEleccion chooses the command; comboHistorico lists ItemHistorico entries for terms
     * already sent.
     */
    private JComboBox comboEleccion, comboHistorico;
  
    private JButton bEnviar,bCancelar;
    /**
     * English option names; setLanguageSpanish replaces them in the combo with Spanish ones, so
     * the handlers compare against both.
     */
    private final String textComboEleccion[]={"reduce","rewrite","frewrite"};
    private Entorno entorno;
    private JLabel lTermino, lVeces,lPosicion;
    private JTextField tVeces,tPosicion;
    private JTextArea tTermino;
    private JPanel panelAbajo;
  
  public ClaseDialogoReescritura(Entorno entorno)
  {
    // The second argument makes the dialog modal, blocking input to the parent window while it is
    // open.
    super(entorno,true);
    this.entorno=entorno;
    
    this.setTitle("Rewriting commands");
    
 
    JPanel panelComandos=new JPanel(new GridLayout(2,1));
    panelComandos.setBorder(BorderFactory.createEtchedBorder());
    comboEleccion=new JComboBox(textComboEleccion);
    // Popup listeners drive the field updates, so they run each time either list closes.
    comboEleccion.addPopupMenuListener(this);
    panelComandos.add(comboEleccion);
    JPanel panelBotones=new JPanel(new GridLayout(1,2));
    bEnviar=new JButton("Send");
    bEnviar.addActionListener(this);
    panelBotones.add(bEnviar);
    bCancelar=new JButton("Cancel");
    bCancelar.addActionListener(this);
    panelBotones.add(bCancelar);
    panelAbajo=new JPanel();
    panelAbajo.add(panelBotones);
    
     JPanel panelTermino=new JPanel();
     lTermino=new JLabel("Term");    
    tTermino=new JTextArea(5,30);
    tTermino.setLineWrap(true);
    comboHistorico=new JComboBox();
    comboHistorico.addPopupMenuListener(this);
    JScrollPane scroll=new JScrollPane(tTermino);
    JPanel panelTerminoCentro=new JPanel(new BorderLayout());
    panelTerminoCentro.add(scroll,BorderLayout.CENTER);
    panelTerminoCentro.add(comboHistorico,BorderLayout.SOUTH);
    panelTermino.add(lTermino);
    panelTermino.add(panelTerminoCentro);
    
    // Bound and position start disabled because reduce, the first option, accepts neither.
    JPanel panelVecesPosicion=new JPanel(new GridLayout(2,2));
    tVeces=new JTextField(4);
    tPosicion=new JTextField(4);
    tVeces.setHorizontalAlignment(JTextField.RIGHT);
    tPosicion.setHorizontalAlignment(JTextField.RIGHT);
    
    lVeces=new JLabel("bound");
    lPosicion=new JLabel("position ");
    tVeces.setEnabled(false);
    tPosicion.setEnabled(false);
    lVeces.setEnabled(false);
    lPosicion.setEnabled(false);
    panelVecesPosicion.add(lVeces);
    panelVecesPosicion.add(tVeces);
    panelVecesPosicion.add(lPosicion);
    panelVecesPosicion.add(tPosicion);
    JPanel panelCentroVP=new JPanel();
    panelCentroVP.add(panelVecesPosicion);
    
    
    JPanel panelCuerpo=new JPanel(new BorderLayout());
    panelCuerpo.setBorder(new TitledBorder(""));
    panelCuerpo.add(panelTermino,"North");
    panelCuerpo.add(panelCentroVP,"Center");
   
    JPanel panelInterior=new JPanel();
    // Swing gives a component a single parent, so this add moves comboEleccion out of
    // panelComandos into panelInterior.
    panelInterior.add(comboEleccion);
    panelInterior.add(panelCuerpo);
    panelInterior.setBorder(new TitledBorder(""));
    
    JPanel panelCentral=new JPanel();
    panelCentral.add(panelInterior);
    
    this.getContentPane().add(panelAbajo,BorderLayout.SOUTH);
    this.getContentPane().add(panelCentral, BorderLayout.CENTER);
  
    // Closing from the title bar goes through cerrarDialogo so focus also returns to the emulator.
    this.addWindowListener(new WindowAdapter (){
   
    public void windowClosing(WindowEvent e) 
    {
      cerrarDialogo(e);
    }
    });
        
    // Size depends on platform: 470 by 300 on Windows, 540 by 300 elsewhere.
    if (Entorno.isWindows) this.setSize(470,300);
    else this.setSize(540,300);
    this.setResizable(true);
    this.setLocationRelativeTo(entorno);
    
    if (Entorno.isEspañol ()) setLanguageSpanish ();
  
  } // fin constructor
 
  /**
   * Restores the starting state: empty fields, disabled bound and position, and reduce selected
   * under the name matching the current language's items; the history combo is kept.
   */
  public void resetear(){
    tTermino.setText("");
    tVeces.setText("");
    tPosicion.setText("");
    if (Entorno.isIngles())  comboEleccion.setSelectedItem("reduce");
    else comboEleccion.setSelectedItem("reducir");
    tVeces.setEnabled(false);
    tPosicion.setEnabled(false);
    lVeces.setEnabled(false);
    lPosicion.setEnabled(false);
  }
    
  /**
   * Hides and disposes the dialog, then gives focus back to the emulator of entorno.ventanaLog;
   * the event argument is never read, so the Cancel handler passes null.
   */
  private void cerrarDialogo(WindowEvent e)
  {
    this.setVisible(false);
    this.dispose();
        
    entorno.ventanaLog.getEmuladorMaude().requestFocus();
  }
    
  // MENSAJES 
  public void popupMenuCanceled(PopupMenuEvent e) {}
  
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
   
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    // Any close of the choice list, even one that keeps the same option, clears the term, bound
    // and position.
    if (e.getSource()==comboEleccion){
       String texto=(String)comboEleccion.getSelectedItem();
       tTermino.setText("");
       tVeces.setText("");
       tPosicion.setText("");
       if (texto.equals ("reduce")||texto.equals ("reducir")){
        tVeces.setEnabled(false);
        tPosicion.setEnabled(false);
        lVeces.setEnabled(false);
        lPosicion.setEnabled(false);
        
      } else  if (texto.equals ("rewrite")||texto.equals ("reescribir"))
                {
                  // rewrite takes a bound but no position.
                  tVeces.setEnabled(true);
                  tPosicion.setEnabled(false);
                  lVeces.setEnabled(true);
                  lPosicion.setEnabled(false);
      
                } else {
                  // Any other option, meaning frewrite or freescribir, enables both bound and
                  // position.
                  tVeces.setEnabled(true);
                  tPosicion.setEnabled(true);
                  lVeces.setEnabled(true);
                  lPosicion.setEnabled(true);
                  
                }
   
    } else {
        // For the history combo the chosen entry's name replaces the term text; nothing happens
        // when the list closes with no selection.
        ItemHistorico elegido=(ItemHistorico) comboHistorico.getSelectedItem();
        if (elegido!=null) tTermino.setText(elegido.getNombre());
    }
} //fin PopupMenuWillBecomeInvisible
  
  private  void setLanguageSpanish (){
    this.setTitle("Comandos de reescritura ");
    bEnviar.setText("Enviar");
    bCancelar.setText("Cancelar");
    lTermino.setText("Término");
    lVeces.setText("Cota");
    lPosicion.setText("Posición ");
    // Items are re-added in the same order, so each position still holds reduce, rewrite and
    // frewrite respectively.
    comboEleccion.removeAllItems();
    comboEleccion.addItem("reducir");
    comboEleccion.addItem("reescribir");
    comboEleccion.addItem("freescribir");
  }
  
    // OYENTES
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == bEnviar)
       {
       // The selected option name and the fields produce command; error and mensaje record the
       // failure found.
       String texto=(String)comboEleccion.getSelectedItem();
       boolean error=false;
       String mensaje="";
       String command="";
       
       // The empty term is checked before anything else, so no number is parsed without a term; a
       // term of only spaces passes this test.
       if (tTermino.getText().equals("")) {
          error=true;
        if (Entorno.isIngles())  mensaje="You must introduce a term.";
        else mensaje="Debes introducir un término.";
       }
        else
         if (texto.equals ("reduce")||texto.equals ("reducir"))
            command="reduce "+tTermino.getText()+" .";
           
          else if (texto.equals ("frewrite")||texto.equals ("freescribir")){
                try {
                      // With the term 's 0': no bound or position gives 'frewrite s 0 .', bound 3
                      // gives 'frewrite [3] s 0 .', bound 3 and position 2 give 'frewrite [3,2] s
                      // 0 .'.
                      if (tVeces.getText().equals("")&&tPosicion.getText().equals("")) command="frewrite "+tTermino.getText()+" .";
                           else
                             if (!tVeces.getText().equals("")&&tPosicion.getText().equals("")){
                                int veces= Integer.parseInt(tVeces.getText());  
                                // A negative value raises the same exception as unparsable text,
                                // so both reach the natural-number message in the catch.
                                if (veces < 0) throw new NumberFormatException();
                                command="frewrite ["+veces+"] "+tTermino.getText()+" .";
                            } else
                                  if (!tVeces.getText().equals("")&&!tPosicion.getText().equals("")){
                                      int veces= Integer.parseInt(tVeces.getText());
                                      int posic= Integer.parseInt(tPosicion.getText());
                                      if (veces < 0 || posic < 0) throw new NumberFormatException();
                                      command="frewrite ["+veces+","+posic+"] "+tTermino.getText()+" .";
                                  } else {
                                     // A position given without a bound is the combination
                                     // rejected here.
                                     error=true; 
                                     if (Entorno.isIngles()) mensaje="This combination doesn't exist.";
                                     else mensaje="Esta combinación no existe.";
                                  }
                } catch (Exception ex) {
                              // Reached when parseInt fails on text that is not an int within
                              // range, or when the value is negative, such as "-3".
                              error=true;
                              if (Entorno.isIngles()) mensaje="You must introduce a natural number.";
                              else mensaje="Debes introducir un numero natural.";

                      }
                
         } else {
                try {
                     // This branch covers rewrite and reescribir: an empty bound gives 'rewrite s
                     // 0 .', a bound of 5 gives 'rewrite [5] s 0 .', and unparsable or negative
                     // text fails.
                     if (tVeces.getText().equals("")) command="rewrite "+tTermino.getText()+" .";
                     else
                        {  int veces= Integer.parseInt(tVeces.getText());
                           if (veces < 0) throw new NumberFormatException();
                           command="rewrite ["+veces+"] "+tTermino.getText()+" .";
                        }
                   } catch (Exception ex) {
                                error=true;
                                if (Entorno.isIngles()) mensaje="You must introduce a natural number.";
                                else mensaje="Debes introducir un numero natural.";                   
                   } //fin catch                 
         }
     
          // On error the message is shown and the dialog stays open with the input intact.
          if (error) JOptionPane.showMessageDialog(entorno,mensaje,"Error",JOptionPane.ERROR_MESSAGE);
          else {
           
            // With the debugger toggle ticked and ejecutandoMaude equal to 1, the command gains a
            // prefix, e.g. 'debug rewrite [5] s 0 .'.
            if (entorno.subToolBar.b_Depurador.isSelected()&&(entorno.ventanaLog.ejecutandoMaude==1)) command="debug "+command;
            
            ItemHistorico elem=new ItemHistorico(tTermino.getText());
            // The term is added when the history is empty or differs, by equals, from the
            // currently selected entry, so the same term can be added again while another entry is
            // selected.
            if (comboHistorico.getItemCount()==0) comboHistorico.addItem(elem);
            else if (!(comboHistorico.getItemCount()==0)&&!comboHistorico.getSelectedItem().equals(elem)) comboHistorico.addItem(elem);
                
            // When ejecutandoMaude is 2 the whole command is wrapped in parentheses, e.g. '(reduce
            // s 0 .)', before the newline.
            if (entorno.ventanaLog.ejecutandoMaude==2) entorno.ventanaLog.envioDirecto("("+command+")\n");
            else entorno.ventanaLog.envioDirecto(command+"\n");
           
           entorno.ventanaLog.getEmuladorMaude().requestFocus(); // para que vuelva el foco a la emulacion maude
            
            // Reached only after a successful send; a failed validation leaves the dialog open.
            this.setVisible(false);
            this.dispose(); // para liberar memoria
       }
    
    } else if (e.getSource()== bCancelar) cerrarDialogo(null);
    
   }  //end actionPerformed

} //end clase
