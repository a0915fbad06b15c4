/*
 * Toolbar of the emulator window: each button sets an action command constant, and actionPerformed
 * dispatches it to Entorno or its ventanaLog. All buttons and the module combo are public, so
 * other classes can enable, select or retitle them; most start disabled here. Tooltips are written
 * in English and replaced when Entorno.isEspañol() is true. The module combo reacts only when its
 * popup closes, sending a select command to Maude, and getModuloActual strips the Full Maude
 * marker for callers.
 */
package entorno.emulador;

import entorno.Entorno;
import entorno.MaudeEditorConstantes;
import entorno.MyMouseDescripcion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Barra de herramientas del emulador: arrancar y parar Maude, loop init, borrar errores, salvar
 * el emulador o los resultados, mostrar informacion y grafos, enviar comandos, traza, depurador y
 * el modulo activo. Cada boton hace lo mismo que su opcion del menu.
 */
public class ClaseSubBarraHerramientas
extends JToolBar
implements MaudeEditorConstantes, ActionListener, PopupMenuListener
{
  /**
   * Window whose actions the buttons run; also gives the image paths and the trace and debugger
   * bars.
   */
  private Entorno entorno;

  public JButton b_InitCore;
  public JButton b_InitFull;
  public JButton b_ExitMaude;
  public JButton b_loop_init;
  public JButton b_clearErrors;
  public JButton b_guardar;
  public JButton b_DisplayGrafo;
  public JButton b_DisplayGrafoTipos;
  public JButton b_Show;
  public JButton b_Reescritura;
  public JToggleButton b_Traza;
  public JToggleButton b_Depurador;
  public JLabel labelEleccion;
  public JComboBox cEleccionModulo;


  public ClaseSubBarraHerramientas(Entorno unEntorno)
  {
    super();

    entorno = unEntorno;
    String direccion = "/entorno/imagenes/";

    // Al construirse solo se pueden arrancar Maude y salvar; enabledAntesMaude habilita el resto.
    addSeparator();
    // Icons are loaded from the path that entorno.getRutaWeb builds for each image name under
    // /entorno/imagenes/.
    b_InitCore = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"m_Maude-fmla1.gif")));
    b_InitCore.setToolTipText("Init Core Maude");
    b_InitCore.setActionCommand(MAUDE_ACCION_INIT_MAUDE);
    b_InitCore.addActionListener(this);
    b_InitCore.setBorderPainted(false);
    add(b_InitCore);

    b_InitFull = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"m_pagoda.gif")));
    b_InitFull.setToolTipText("Init Full Maude");
    b_InitFull.setActionCommand(MAUDE_ACCION_INIT_FULL_MAUDE);
    b_InitFull.addActionListener(this);
    b_InitFull.setBorderPainted(false);
    add(b_InitFull);

    b_ExitMaude = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"m_salida2.gif")));
    b_ExitMaude.setToolTipText("Quit Maude");
    b_ExitMaude.setActionCommand(MAUDE_ACCION_QUIT_MAUDE);
    b_ExitMaude.addActionListener(this);
    b_ExitMaude.setEnabled(false);
    b_ExitMaude.setBorderPainted(false);
    add(b_ExitMaude);

    b_loop_init = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"m_loopinit.gif")));
    b_loop_init.setToolTipText("loop init");
    b_loop_init.setActionCommand(MAUDE_ACCION_LOOP_INIT);
    b_loop_init.addActionListener(this);
    b_loop_init.setEnabled(false);
    b_loop_init.setBorderPainted(false);
    add(b_loop_init);

    addSeparator();
    b_clearErrors = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"m_papelera.gif")));
    b_clearErrors.setToolTipText("Clear error messages");
    b_clearErrors.setActionCommand(MAUDE_ACCION_CLEAR_ERRORS);
    b_clearErrors.addActionListener(this);
    b_clearErrors.setEnabled(false);
    b_clearErrors.setBorderPainted(false);
    add(b_clearErrors);

    // El texto de ayuda lo cambia ClaseVentanaLog segun la pestaña elegida (Emulator o Result).
    b_guardar = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"guardar.gif")));
    b_guardar.setToolTipText("Save Emulator");
    b_guardar.setActionCommand(MAUDE_ACCION_SAVE_AS);
    b_guardar.addActionListener(this);
    b_guardar.setBorderPainted(false);
    add(b_guardar);

    addSeparator();
    b_Show = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"m_show.gif")));
    b_Show.setToolTipText("Show module information (F9)");
    b_Show.setActionCommand(MAUDE_ACCION_SHOW);
    b_Show.addActionListener(this);
    b_Show.setEnabled(false);
    b_Show.setBorderPainted(false);
    add(b_Show);

    b_DisplayGrafo = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"piramide2.gif")));
    b_DisplayGrafo.setToolTipText("Display modules Graph (F11)");
    b_DisplayGrafo.setActionCommand(MAUDE_ACCION_DISPLAY_GRAFO);
    b_DisplayGrafo.addActionListener(this);
    b_DisplayGrafo.setEnabled(false);
    b_DisplayGrafo.setBorderPainted(false);
    add(b_DisplayGrafo);

    b_DisplayGrafoTipos = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"piramide2t.gif")));
    b_DisplayGrafoTipos.setToolTipText("Display sorts Graph (F12)");
    b_DisplayGrafoTipos.setActionCommand(MAUDE_ACCION_DISPLAY_GRAFO_TIPOS);
    b_DisplayGrafoTipos.addActionListener(this);
    b_DisplayGrafoTipos.setEnabled(false);
    b_DisplayGrafoTipos.setBorderPainted(false);
    add(b_DisplayGrafoTipos);

    b_Reescritura = new JButton(new ImageIcon(entorno.getRutaWeb(direccion+"m_reescritura.gif")));
    b_Reescritura.setToolTipText("Send a command (F4)");
    b_Reescritura.setActionCommand(EDITOR_ACCION_COMANDO);
    b_Reescritura.addActionListener(this);
    b_Reescritura.setEnabled(false);
    b_Reescritura.setBorderPainted(false);
    add(b_Reescritura);

    addSeparator();
    // Los dos botones de estado los comparten el menu Build, ClaseTraza y ClaseDepurador.
    b_Traza = new JToggleButton(TRAZA_ACTIVAR);
    b_Traza.setToolTipText("Trace on / off");
    b_Traza.setActionCommand(TRAZA_ACTIVAR);
    b_Traza.addActionListener(this);
    b_Traza.setEnabled(false);
    add(b_Traza);

    b_Depurador = new JToggleButton(DEPURADOR_ACTIVAR);
    b_Depurador.setToolTipText("Debugger on / off");
    b_Depurador.setActionCommand(DEPURADOR_ACTIVAR);
    b_Depurador.addActionListener(this);
    b_Depurador.setEnabled(false);
    add(b_Depurador);

    addSeparator();
    // The label is disabled along with the combo it names.
    labelEleccion = new JLabel(MODULO_ACTIVO + " ");
    labelEleccion.setEnabled(false);
    add(labelEleccion);
    cEleccionModulo = new JComboBox();
    cEleccionModulo.setToolTipText("Active module");
    // Solo la eleccion del usuario selecciona el modulo en Maude; los addItem y setSelectedItem
    // del programa no despliegan la lista.
    cEleccionModulo.addPopupMenuListener(this);
    cEleccionModulo.setEnabled(false);
    add(cEleccionModulo);

    // Runs after every component exists, since it rewrites their texts and tooltips.
    if (Entorno.isEspañol()) setLanguageSpanish();

    // A single MyMouseDescripcion listener serves the twelve buttons; the label and the combo get
    // none.
    AnadirEventosDescripcion();

    // The toolbar cannot be dragged out of the window.
    setFloatable(false);
  }

  private void setLanguageSpanish()
  {
    b_InitCore.setToolTipText("Iniciar Core Maude");
    b_InitFull.setToolTipText("Iniciar Full Maude");
    b_ExitMaude.setToolTipText("Salir de Maude");
    b_loop_init.setToolTipText("Loop init");
    b_clearErrors.setToolTipText("Borrar mensajes de error");
    b_guardar.setToolTipText("Salvar Emulador");
    b_Show.setToolTipText("Mostrar información (F9)");
    b_DisplayGrafo.setToolTipText("Mostrar grafo de módulos (F11)");
    b_DisplayGrafoTipos.setToolTipText("Mostrar grafo de sorts (F12)");
    b_Reescritura.setToolTipText("Enviar comando (F4)");
    // Only the visible text changes; the action command set above stays TRAZA_ACTIVAR.
    b_Traza.setText(TRAZA_ACTIVAR_E);
    b_Traza.setToolTipText("Activar o desactivar la traza");
    b_Depurador.setText(DEPURADOR_ACTIVAR_E);
    b_Depurador.setToolTipText("Activar o desactivar el depurador");
    labelEleccion.setText(MODULO_ACTIVO_E + " ");
    cEleccionModulo.setToolTipText("Módulo activo");
  }

  private void AnadirEventosDescripcion()
  {
    MyMouseDescripcion MD = new MyMouseDescripcion(entorno);

    b_InitCore.addMouseListener(MD);
    b_InitFull.addMouseListener(MD);
    b_ExitMaude.addMouseListener(MD);
    b_loop_init.addMouseListener(MD);
    b_clearErrors.addMouseListener(MD);
    b_guardar.addMouseListener(MD);
    b_Show.addMouseListener(MD);
    b_DisplayGrafo.addMouseListener(MD);
    b_DisplayGrafoTipos.addMouseListener(MD);
    b_Reescritura.addMouseListener(MD);
    b_Traza.addMouseListener(MD);
    b_Depurador.addMouseListener(MD);
  }

  /**
   * Nombre del modulo elegido sin el " (F)" de los modulos de Full Maude; null si no hay ninguno.
   */
  public String getModuloActual()
  {
    // "FOO (F)" gives "FOO"; an empty combo gives null.
    String modulo = (String) cEleccionModulo.getSelectedItem();
    if (modulo != null && modulo.endsWith(" (F)"))
      modulo = modulo.substring(0, modulo.length() - " (F)".length());
    return modulo;
  }

  public void dialogoMostrarAccion()
  {
    new ClaseDialogoMostrar(entorno).setVisible(true);
  }

  public void actionPerformed(ActionEvent e)
  {
    // The command string alone selects the action, so a new button needs its own branch here.
    String comando = e.getActionCommand();
    if (comando.equals(MAUDE_ACCION_INIT_MAUDE)) entorno.InitCoreMaudeAccion();
    else if (comando.equals(MAUDE_ACCION_INIT_FULL_MAUDE)) entorno.InitFullMaudeAccion();
    else if (comando.equals(MAUDE_ACCION_QUIT_MAUDE)) entorno.QuitCoreMaudeAccion();
    else if (comando.equals(MAUDE_ACCION_LOOP_INIT)) entorno.ventanaLog.hacerLoopInit();
    else if (comando.equals(MAUDE_ACCION_CLEAR_ERRORS)) entorno.ventanaLog.getErrorMaude().borrar();
    else if (comando.equals(MAUDE_ACCION_SAVE_AS)) entorno.GuardarComoMaudeAccion();
    else if (comando.equals(MAUDE_ACCION_SHOW)) dialogoMostrarAccion();
    else if (comando.equals(MAUDE_ACCION_DISPLAY_GRAFO)) entorno.ventanaLog.lanzarVentanaGrafo();
    else if (comando.equals(MAUDE_ACCION_DISPLAY_GRAFO_TIPOS)) entorno.ventanaLog.lanzarVentanaGrafoTipos();
    else if (comando.equals(EDITOR_ACCION_COMANDO)) entorno.reescrituraAccion();
    else if (comando.equals(TRAZA_ACTIVAR)) {
      // El boton ya ha cambiado de estado al pulsarlo: la barra y el comando lo siguen.
      entorno.trazaBar.setVisible(b_Traza.isSelected());
      // The toggle has already flipped, so its new state drives both the trace bar and the Maude
      // command.
      if (b_Traza.isSelected()) entorno.ventanaLog.envioDirecto("set trace on .\n");
      else entorno.ventanaLog.envioDirecto("set trace off .\n");
    }
    else if (comando.equals(DEPURADOR_ACTIVAR)) entorno.depuradorBar.setVisible(b_Depurador.isSelected());
  }

  /**
   * Only the popup closing matters; opening and cancelling do nothing here.
   */
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}

  public void popupMenuCanceled(PopupMenuEvent e) {}

  /**
   * El usuario ha elegido un modulo: se selecciona en Maude, entre parentesis si es de Full Maude.
   */
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  {
    // This also fires when the popup closes without a new choice, so select is sent again for the
    // current item: "FOO (F)" sends "(select FOO .)", and "BAR" sends "select BAR .".
    String modulo = (String) cEleccionModulo.getSelectedItem();
    // An empty combo has no selection, and nothing is sent.
    if (modulo == null) return;
    if (modulo.endsWith(" (F)"))
      entorno.ventanaLog.envioDirecto("(select " + getModuloActual() + " .)\n");
    else
      entorno.ventanaLog.envioDirecto("select " + modulo + " .\n");
  }
}
