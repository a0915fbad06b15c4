/*
 * Starts the program as its launcher does, by writing a localConfig.ini with the Maude path and
 * invoking MaudeWorkstation.main through reflection. It then checks the window's title, menus,
 * bars, log tabs and which buttons are enabled before Maude runs, and that no dialog is open.
 */
package entorno;

import static entorno.Ayudante.*;
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.Test;

/** J1: el programa arranca como lo arranca MaudeWorkstation.main */
public class ArranqueTest
{
  @Test (timeout = 120000)
  public void arrancaConTodasSusPartesYSinDialogos () throws Exception
  {
    configurar ("MAUDE_PATH= " + MAUDE);
    // getDeclaredMethod with setAccessible lets main be called even if it is not public.
    Method main = Class.forName ("MaudeWorkstation").getDeclaredMethod ("main", String[].class);
    main.setAccessible (true);
    main.invoke (null, (Object) new String[0]);
    Entorno entorno = marco (Entorno.class);
    assertEquals ("Maude Workstation v1.0", entorno.getTitle ());
    // If the first child of menuBar is not a JMenuBar, 0 is compared with 6 and the test fails.
    assertEquals (6, entorno.menuBar.getComponent (0) instanceof javax.swing.JMenuBar
      ? ((javax.swing.JMenuBar) entorno.menuBar.getComponent (0)).getMenuCount () : 0);
    assertTrue (entorno.menuBar.isShowing () && entorno.toolBar.isShowing () && entorno.subToolBar.isShowing ());
    assertTrue (entorno.barraEstado.isShowing () && entorno.ventanaLog.getErrorMaude ().isShowing ());
    assertEquals ("Emulator", entorno.ventanaLog.tabbedPane.getTitleAt (0));
    assertEquals ("Result", entorno.ventanaLog.tabbedPane.getTitleAt (1));
    // el emulador: solo se puede arrancar Maude y salvar
    assertTrue (entorno.subToolBar.b_InitCore.isEnabled () && entorno.subToolBar.b_InitFull.isEnabled ());
    assertFalse (entorno.subToolBar.b_ExitMaude.isEnabled () || entorno.subToolBar.cEleccionModulo.isEnabled ());
    // The one-second pause lets any dialog raised late in startup show up before the count.
    Thread.sleep (1000);
    assertEquals (0, dialogosAbiertos ());
  }
}
