/*
 * Builds the editor's fixed toolbar of icon buttons, loading each image through the shared
 * Entorno's getRutaWeb from one resource folder. New, open, save, find, replace, send and help
 * carry fixed English action commands and go to actionPerformed here, which dispatches each
 * command to the matching Entorno action. Cut, copy, paste, undo and redo go instead to Entorno's
 * eventosPortapapeles listener. Tooltips are set in English first and overwritten when Entorno
 * reports Spanish, so the commands stay the same in both languages. Every button also gets one
 * shared MyMouseDescripcion mouse listener.
 */
package entorno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class ClaseBarraHerramientas
extends JToolBar
implements MaudeEditorConstantes,ActionListener
{
  /**
   * Owner of the actions the buttons trigger; its eventosPortapapeles field is read while the
   * constructor runs, so it has to be assigned before this toolbar is built.
   */
  private Entorno entorno;
  
  /**
   * Public so other code can enable or disable single buttons; only new, open and help start
   * enabled here.
   */
  public JButton b_nuevo;
  public JButton b_abrir;
  public JButton b_salvar;
  public JButton b_cortar;
  public JButton b_copiar;
  public JButton b_pegar;
  public JButton b_deshacer;
  public JButton b_rehacer;
  public JButton b_buscar;
  public JButton b_reemplazar;
  public JButton b_ayuda;
  public JButton b_EnvioDirecto;
  
  
  public ClaseBarraHerramientas(Entorno unEntorno)
  {
    super();
    
    entorno = unEntorno;
    // Common folder prepended to every icon name; for example, direccion+"nuevo.gif" gives
    // "/entorno/imagenes/nuevo.gif".
    String direccion = "/entorno/imagenes/";
    
    addSeparator();
    b_nuevo = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"nuevo.gif")));
    b_nuevo.setToolTipText("New document (ctrl-N)");
    // The command string, not the tooltip, is what actionPerformed compares, so it must match the
    // literal there exactly.
    b_nuevo.setActionCommand("New");
    b_nuevo.addActionListener(this);
    b_nuevo.setBorderPainted(false);
    add(b_nuevo);
    
    b_abrir = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"abrir.gif")));
    b_abrir.setToolTipText("Open document (ctrl-O)");
    b_abrir.setActionCommand("Open");
    b_abrir.addActionListener(this);
    b_abrir.setBorderPainted(false);
    add(b_abrir);
    
    b_salvar = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"guardar.gif")));
    b_salvar.setToolTipText("Save document (ctrl-S)");
    b_salvar.setActionCommand("Save");
    b_salvar.addActionListener(this);
    // Save starts disabled, unlike New and Open just above it.
    b_salvar.setEnabled(false);
    b_salvar.setBorderPainted(false);
    add(b_salvar);
    
    addSeparator();
    b_cortar = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"cortar.gif")));
    b_cortar.setToolTipText("Cut document (ctrl-X)");
    // No action command is set for cut, copy and paste, because their clicks are handled by
    // eventosPortapapeles; actionPerformed below has no branch for them.
    b_cortar.addActionListener(entorno.eventosPortapapeles);
    b_cortar.setEnabled(false);
    b_cortar.setBorderPainted(false);
    add(b_cortar);
    b_copiar = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"copiar.gif")));
    b_copiar.setToolTipText("Copy document (ctrl-C)");
    b_copiar.addActionListener(entorno.eventosPortapapeles);
    b_copiar.setEnabled(false);
    b_copiar.setBorderPainted(false);
    add(b_copiar);
    b_pegar = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"pegar.gif")));
    b_pegar.setToolTipText("Paste document (ctrl-V)");
    b_pegar.addActionListener(entorno.eventosPortapapeles);
    b_pegar.setEnabled(false);
    b_pegar.setBorderPainted(false);
    add(b_pegar);
    
    addSeparator();
    b_deshacer = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"undo.gif")));
    b_deshacer.setToolTipText("Undo (ctrl-Z)");
    b_deshacer.setActionCommand("Undo");
    // Undo and redo set commands but are also sent to eventosPortapapeles, so "Undo" and "Redo"
    // are read by that listener rather than by this class.
    b_deshacer.addActionListener(entorno.eventosPortapapeles);
    b_deshacer.setEnabled(false);
    b_deshacer.setBorderPainted(false);
    add(b_deshacer);
    b_rehacer = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"redo.gif")));
    b_rehacer.setToolTipText("Redo (ctrl-U)");
    b_rehacer.setActionCommand("Redo");
    b_rehacer.addActionListener(entorno.eventosPortapapeles);
    b_rehacer.setEnabled(false);
    b_rehacer.setBorderPainted(false);
    add(b_rehacer);
    
    addSeparator();
    b_buscar = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"buscar.gif")));
    b_buscar.setToolTipText("Find in text (ctrl-F)");
    b_buscar.setActionCommand("Find...");
    b_buscar.addActionListener(this);
    b_buscar.setEnabled(false);
    b_buscar.setBorderPainted(false);
    add(b_buscar);
    b_reemplazar = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"reemplazar.gif")));
    b_reemplazar.setToolTipText("Replace in text (ctrl-R)");
    b_reemplazar.setActionCommand("Replace...");
    b_reemplazar.addActionListener(this);
    b_reemplazar.setEnabled(false);
    b_reemplazar.setBorderPainted(false);
    add(b_reemplazar);

    addSeparator();
    b_EnvioDirecto = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"envio.gif")));
    b_EnvioDirecto.setToolTipText("Send to Maude (F5)");
    b_EnvioDirecto.setActionCommand("Send to Maude");
    b_EnvioDirecto.addActionListener(this);
    b_EnvioDirecto.setEnabled(false);
    b_EnvioDirecto.setBorderPainted(false);
    add(b_EnvioDirecto);

    addSeparator();
    b_ayuda = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"ayuda.gif")));
    b_ayuda.setToolTipText("Help (F1)");
    b_ayuda.setActionCommand("Maude Workstation Help");
    b_ayuda.addActionListener(this);
    b_ayuda.setBorderPainted(false);
    add(b_ayuda);

    // Runs only after every button exists, since setLanguageSpanish dereferences all twelve.
    if (Entorno.isEspañol()) setLanguageSpanish();

    AnadirEventosDescripcion();

    // Keeps the toolbar fixed in place, so the user cannot drag it out into its own window.
    setFloatable(false);
  
  }

  /**
   * Replaces only tooltips; the action commands stay English, so actionPerformed keeps matching in
   * either language.
   */
  private void setLanguageSpanish()
  {
    b_nuevo.setToolTipText("Nuevo documento (ctrl-N)");
    b_abrir.setToolTipText("Abrir documento (ctrl-O)");
    b_salvar.setToolTipText("Salvar documento (ctrl-S)");
    b_buscar.setToolTipText("Buscar en el texto (ctrl-F)");
    b_reemplazar.setToolTipText("Reemplazar en el texto (ctrl-R)");
    b_ayuda.setToolTipText("Ayuda (F1)");
    b_EnvioDirecto.setToolTipText("Enviar a Maude (F5)");
    b_cortar.setToolTipText("Cortar documento (ctrl-X)");
    b_copiar.setToolTipText("Copiar documento (ctrl-C)");
    b_pegar.setToolTipText("Pegar documento (ctrl-V)");
    b_deshacer.setToolTipText("Deshacer (ctrl-Z)");
    b_rehacer.setToolTipText("Rehacer (ctrl-U)");
  }



  /**
   * A single MyMouseDescripcion instance, built from the same Entorno, is attached to all twelve
   * buttons.
   */
  private void AnadirEventosDescripcion()
  {
    MyMouseDescripcion MD = new MyMouseDescripcion(entorno);

    b_nuevo.addMouseListener(MD);
    b_abrir.addMouseListener(MD);
    b_salvar.addMouseListener(MD);
    b_cortar.addMouseListener(MD);
    b_copiar.addMouseListener(MD);
    b_pegar.addMouseListener(MD);
    b_deshacer.addMouseListener(MD);
    b_rehacer.addMouseListener(MD);
    b_buscar.addMouseListener(MD);
    b_reemplazar.addMouseListener(MD);
    b_ayuda.addMouseListener(MD);
    b_EnvioDirecto.addMouseListener(MD);
  }

  /**
   * Compares the command with each literal in turn; a command with no matching branch is ignored.
   * For example, pressing b_buscar delivers "Find..." and calls BuscarAccion, while a clipboard
   * button never reaches this method.
   */
  public void actionPerformed(ActionEvent e) 
    {
    if (e.getActionCommand().equals("New")) {
       entorno.NuevoAccion();
     }
     else if (e.getActionCommand().equals("Open")) {
       entorno.AbrirAccion();
     }
     else if (e.getActionCommand().equals("Save")) {
       entorno.GuardarAccion();
     }
     else if (e.getActionCommand().equals("Send to Maude")) {
       entorno.EnviarDirectAccion();
     }
     else if (e.getActionCommand().equals("Find...")) {
       entorno.BuscarAccion();
     }
     else if (e.getActionCommand().equals("Replace...")) {
       entorno.ReemplazarAccion();
     }
     else if (e.getActionCommand().equals("Maude Workstation Help")) {
     entorno.AyudaAccion();}
  }
}
