/*
 * Builds the editor's right-click popup with items for cut, copy, paste, select all, find,
 * replace, go to line and send to Maude, all created disabled and exposed as public fields so
 * their state can be changed from outside. Cut, copy and paste go to a shared EventosPortapapeles;
 * the other items call back into this class, whose actionPerformed matches the item text in either
 * language and calls the matching Entorno method. The language is fixed once, at the end of the
 * constructor.
 */
package entorno;

import java.awt.Event;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class MenuEmergente extends JPopupMenu implements MaudeEditorConstantes,ActionListener{
  
  /**
   * Supplies the image locations while the menu is built and receives every call that
   * actionPerformed makes.
   */
  private Entorno entorno;
  //Menu de emergente
  //Las opciones
  public JMenuItem cortar;
  public JMenuItem copiar;
  public JMenuItem pegar;
  public JMenuItem seleccionarTodo;
  public JMenuItem buscar;
  public JMenuItem reemplazar;
  public JMenuItem irLinea;
  public JMenuItem enviarMaude;
  
  public MenuEmergente(Entorno entorno){
    super();
    //Guardamos referencia al entorno
    this.entorno=entorno;
    //path con las imagenes
    String path_imagen = "/entorno/imagenes/";
    //Añadimos a las opciones del portapapeles su ejecutor
    EventosPortapapeles portapapeles = new EventosPortapapeles(this.entorno);
    // One Font instance is shared by all eight items; if the named family is not installed, AWT
    // falls back to its default font.
    Font fnt = new Font("Heveltica",Font.PLAIN,12);
    //cortar
    cortar = new JMenuItem(EDICION_ACCION_CUT,new ImageIcon(this.entorno.getRutaWeb(path_imagen+"m_cortar.gif")));
    cortar.setMnemonic(KeyEvent.VK_T);
    cortar.setAccelerator(KeyStroke.getKeyStroke("ctrl X"));
    cortar.addActionListener(portapapeles);
    cortar.setFont(fnt);
    cortar.setEnabled(false);
    //copiar
    copiar = new JMenuItem(EDICION_ACCION_COPY,new ImageIcon(this.entorno.getRutaWeb(path_imagen+"m_copiar.gif")));
    copiar.setMnemonic(KeyEvent.VK_C);
    copiar.setAccelerator(KeyStroke.getKeyStroke("ctrl C"));
    copiar.addActionListener(portapapeles);
    copiar.setFont(fnt);
    copiar.setEnabled(false);
    //pegar
    pegar = new JMenuItem(EDICION_ACCION_PASTE,new ImageIcon(this.entorno.getRutaWeb(path_imagen+"m_pegar.gif")));
    pegar.setMnemonic(KeyEvent.VK_V);
    pegar.setAccelerator(KeyStroke.getKeyStroke("ctrl V"));
    pegar.addActionListener(portapapeles);
    pegar.setFont(fnt);
    pegar.setEnabled(false);
    //seleccionar todo
    seleccionarTodo = new JMenuItem(EDICION_ACCION_SELECT_ALL,new ImageIcon(this.entorno.getRutaWeb(path_imagen+"transp.gif")));
    // The char 'A' has the same code as KeyEvent.VK_A; this item, unlike the others, gets no
    // accelerator.
    seleccionarTodo.setMnemonic('A');
    seleccionarTodo.addActionListener(this);
    seleccionarTodo.setFont(fnt);
    seleccionarTodo.setEnabled(false);
    //buscar
    buscar = new JMenuItem(BUSCAR_ACCION_FIND,new ImageIcon(this.entorno.getRutaWeb(path_imagen+"m_buscar.gif")));
    buscar.setMnemonic(KeyEvent.VK_F);
    buscar.setFont(fnt);
    // Event.CTRL_MASK makes the shortcut Ctrl+F; replace and go to line use the same form for
    // Ctrl+R and Ctrl+G.
    buscar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,Event.CTRL_MASK));
    buscar.setEnabled(false);
    buscar.addActionListener(this);
    //reemplazar
    reemplazar = new JMenuItem(BUSCAR_ACCION_REPLACE,new ImageIcon(this.entorno.getRutaWeb(path_imagen+"m_reemplazar.gif")));
    reemplazar.setFont(fnt);
    reemplazar.setMnemonic(KeyEvent.VK_R);
    reemplazar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,Event.CTRL_MASK));
    reemplazar.setEnabled(false);
    reemplazar.addActionListener(this);
    //irLinea
    irLinea = new JMenuItem(BUSCAR_ACCION_GO_LINE,new ImageIcon(this.entorno.getRutaWeb(path_imagen+"transp.gif")));
    irLinea.setFont(fnt);
    irLinea.setMnemonic(KeyEvent.VK_G);
    irLinea.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,Event.CTRL_MASK));
    irLinea.setEnabled(false);
    irLinea.addActionListener(this);
    //enviarMaude (Enviar a Maude)
    enviarMaude = new JMenuItem(EDITOR_ACCION_ENVIAR,new ImageIcon(this.entorno.getRutaWeb(path_imagen+"m_envio.gif")));
    enviarMaude.setFont(fnt);
    enviarMaude.setMnemonic(KeyEvent.VK_S);
    // A modifier value of 0 binds plain F5 with no Ctrl, Shift or Alt.
    enviarMaude.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5,0));
    enviarMaude.setEnabled(false);
    enviarMaude.addActionListener(this);
    //Añadimos a las opciones del menu su buscador de descripcion de los botones
    MyMouseDescripcion describir = new MyMouseDescripcion(this.entorno);
    cortar.addMouseListener(describir);
    copiar.addMouseListener(describir);
    pegar.addMouseListener(describir);
    seleccionarTodo.addMouseListener(describir);    
    buscar.addMouseListener(describir);
    reemplazar.addMouseListener(describir);
    irLinea.addMouseListener(describir);
    enviarMaude.addMouseListener(describir);
    //añadimos las opciones
    add(cortar);
    add(copiar);
    add(pegar);
    addSeparator();
    add(seleccionarTodo);
    addSeparator();
    add(buscar);
    add(reemplazar);
    add(irLinea);
    addSeparator();
    add(enviarMaude);
    //Si hemos seleccionado idioma Español
    if(Entorno.isEspañol())
    	//Ponemos el idioma por defecto español
		setLanguageSpanish();
  }
  
  /**
   * Only find and go to line get new mnemonics (B and I, matching "Buscar" and "Ir"); the other
   * items keep their English mnemonics. Because the action command follows the text, every event
   * after this carries the Spanish string.
   */
  private void setLanguageSpanish(){
  	cortar.setText(EDICION_ACCION_CUT_E);
	copiar.setText(EDICION_ACCION_COPY_E);
	pegar.setText(EDICION_ACCION_PASTE_E);
	seleccionarTodo.setText(EDICION_ACCION_SELECT_ALL_E);
	buscar.setText(BUSCAR_ACCION_FIND_E);
	buscar.setMnemonic(KeyEvent.VK_B);
	reemplazar.setText(BUSCAR_ACCION_REPLACE_E);
	irLinea.setText(BUSCAR_ACCION_GO_LINE_E);
	irLinea.setMnemonic(KeyEvent.VK_I);
	enviarMaude.setText(EDITOR_ACCION_ENVIAR_E);
  }
  
  //Ejecutores de los eventos de las opciones
  public void actionPerformed(ActionEvent eve){
    // Each branch tests both the English and the Spanish text, since which one arrives depends on
    // whether setLanguageSpanish ran.
    if(eve.getActionCommand().equals(EDICION_ACCION_SELECT_ALL) || eve.getActionCommand().equals(EDICION_ACCION_SELECT_ALL_E)){
      entorno.seleccionarTodoAccion();
    }else{
      if(eve.getActionCommand().equals(PREFERENCES) || eve.getActionCommand().equals(PREFERENCES_E)){
        //Muestra las preferencias
        entorno.ConfiguracionAccion();
      }else{
      	if(eve.getActionCommand().equals(BUSCAR_ACCION_FIND) || eve.getActionCommand().equals(BUSCAR_ACCION_FIND_E)){
      		//Abre la ventandita de buscar
      		entorno.BuscarAccion();
      	}else{
      		if(eve.getActionCommand().equals(BUSCAR_ACCION_REPLACE) || eve.getActionCommand().equals(BUSCAR_ACCION_REPLACE_E)){
      			//Muestra el cuadro de dialogo de reemplazar
      			entorno.ReemplazarAccion();
      		}else{
      			if(eve.getActionCommand().equals(BUSCAR_ACCION_GO_LINE) || eve.getActionCommand().equals(BUSCAR_ACCION_GO_LINE_E)){
      				//Abre la ventanita de ir a linea
      				entorno.irLineaAccion();
      			}else{
      				// A command that matches none of the branches falls through and does nothing.
      				if(eve.getActionCommand().equals(EDITOR_ACCION_ENVIAR) || eve.getActionCommand().equals(EDITOR_ACCION_ENVIAR_E))
      					//Enviamos lo seleccionado a maude
      					entorno.EnviarDirectAccion();
      			}
      		}
      	}
      }
    }
  }
}
