/*
 * Runs one Core Maude session shared by all tests: arrancar starts the environment with a 20-line
 * emulator buffer and parar quits Maude after the last test. The letter prefixes with
 * NAME_ASCENDING order the tests a to i, and each relies on what earlier ones left, such as Maude
 * running after a, SEGUNDO loaded by c and the warning of d still in Errors for e. Commands are
 * typed at the emulator prompt, and each one is followed by a wait for the prompt before the
 * output is read.
 */
package entorno;

import static entorno.Ayudante.*;
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTextPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J15-J22: una sesión de Core Maude con el maude de Debian */
@FixMethodOrder (MethodSorters.NAME_ASCENDING)
public class CoreMaudeTest
{
  static Entorno entorno;

  // SEGUNDO protects PRIMERO and comes last, so after both are sent SEGUNDO is the selected
  // module.
  static final String DOS_MODULOS =
    "fmod PRIMERO is\n  protecting NAT .\n  sort Cosa .\n  op a : -> Cosa [ctor] .\nendfm\n"
    + "fmod SEGUNDO is\n  protecting PRIMERO .\n  op b : -> Cosa .\n  eq b = a .\nendfm\n";

  @BeforeClass
  public static void arrancar () throws Exception
  {
    entorno = Ayudante.arrancar ("MAUDE_PATH= " + MAUDE, "SIZE_EMULATOR_BUFFER= 20");
  }

  @AfterClass
  public static void parar () throws Exception
  {
    enEDT (() -> entorno.QuitCoreMaudeAccion ());
  }

  private static String errores () throws Exception
  {
    return enEDT (() -> entorno.ventanaLog.getErrorMaude ().getText ());
  }

  @Test (timeout = 120000)
  public void a_iniciarCoreMaude () throws Exception
  {
    iniciarCore (entorno);
    assertTrue (emulador (entorno).contains ("Welcome to Maude"));
    // After Core Maude starts the list holds 46 modules with CONVERSION selected; the restart test
    // waits for the same count.
    assertEquals (46, entorno.subToolBar.cEleccionModulo.getItemCount ());
    assertEquals ("CONVERSION", entorno.subToolBar.cEleccionModulo.getSelectedItem ());
    assertEquals ("Maude Workstation v1.0 - Core Maude", entorno.getTitle ());
    assertTrue (entorno.subToolBar.b_ExitMaude.isEnabled () && entorno.subToolBar.b_Show.isEnabled ());
    assertTrue (entorno.menuBar.finalizarCoreMenuItem.isEnabled () && entorno.menuBar.mandarComandoMenuItem.isEnabled ());
    assertFalse (entorno.subToolBar.b_InitCore.isEnabled () || entorno.menuBar.iniciarCoreMenuItem.isEnabled ());
  }

  @Test (timeout = 120000)
  public void b_comandoEnElPrompt () throws Exception
  {
    teclear (entorno, "red 2 + 3 .");
    esperarPrompt (entorno);
    assertTrue (emulador (entorno).contains ("result NzNat: 5"));
    assertTrue (enEDT (() -> entorno.ventanaLog.getResultadoMaude ().getText ()).contains ("result NzNat: 5"));
    // el emulador guarda las ultimas SIZE_EMULATOR_BUFFER lineas y sigue
    for (int i = 1; i <= 6; i++)
    {
      // Six more reductions push the emulator past 20 lines; the last, 6 * 7, gives the 42 checked
      // below.
      teclear (entorno, "red " + i + " * 7 .");
      esperarPrompt (entorno);
    }
    assertTrue (emulador (entorno).contains ("result NzNat: 42"));
    // Counting the root element's children counts lines, so 20 equals the buffer size set in
    // arrancar even after more output.
    assertEquals (20, enEDT (() -> entorno.ventanaLog.getEmuladorMaude ().getDocument ().getDefaultRootElement ().getElementCount ()).intValue ());
    // los avisos van a los errores con su cuenta
    teclear (entorno, "red foo .");
    esperar ("the warnings", () -> entorno.ventanaLog.getErrorMaude ().getText ().contains ("2 errors"));
    assertTrue (errores ().contains ("Warning: <standard input>, line "));
  }

  @Test (timeout = 120000)
  public void c_enviarDocumento () throws Exception
  {
    enviar (entorno, DOS_MODULOS);
    JComboBox combo = entorno.subToolBar.cEleccionModulo;
    assertEquals ("SEGUNDO", combo.getSelectedItem ());
    // PRIMERO stays in the combo model although SEGUNDO is the one selected.
    assertTrue (enEDT (() -> ((javax.swing.DefaultComboBoxModel) combo.getModel ()).getIndexOf ("PRIMERO") >= 0));
    // SEGUNDO es el modulo actual de Maude
    teclear (entorno, "red b .");
    esperarPrompt (entorno);
    assertTrue (emulador (entorno).contains ("reduce in SEGUNDO : b ."));
    assertTrue (emulador (entorno).contains ("result Cosa: a"));
  }

  @Test (timeout = 120000)
  public void d_avisoConSuLineaYDobleClic () throws Exception
  {
    enviar (entorno, "fmod ERRONEO is\n  sort S .\n  op b : -> T .\nendfm\n");
    esperar ("the warning", () -> entorno.ventanaLog.getErrorMaude ().getText ().contains ("1 errors"));
    String texto = errores ();
    assertTrue (texto, texto.contains ("line 3 (fmod ERRONEO): undeclared sort T."));
    // doble clic en el aviso: se selecciona la linea 3 del documento
    enEDT (() -> {
      JTextPane e = entorno.ventanaLog.getErrorMaude ();
      // The caret is put inside the warning's text, and a MOUSE_CLICKED with click count 2 is sent
      // at that point.
      e.setCaretPosition (5);
      e.dispatchEvent (new MouseEvent (e, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis (), 0, 5, 5, 2, false));
    });
    // The selection includes the line's trailing newline.
    assertEquals ("  op b : -> T .\n", enEDT (() -> entorno.getTextoActual ().getSelectedText ()));
  }

  @Test (timeout = 120000)
  public void e_borrarMensajesDeError () throws Exception
  {
    // Polled rather than asserted: the item has to become enabled while the warning of d is still
    // in Errors.
    esperar ("Clear error messages on", () -> entorno.menuBar.clearErrorsMenuItem.isEnabled ());
    enEDT (() -> entorno.menuBar.clearErrorsMenuItem.doClick ());
    assertEquals ("", errores ());
    // Once Errors is empty the toolbar button must turn off as well.
    esperar ("Clear error messages off", () -> !entorno.subToolBar.b_clearErrors.isEnabled ());
  }

  @Test (timeout = 120000)
  public void f_salvarResultado () throws Exception
  {
    // Tab 1 is Result, and with it selected the save button's tooltip reads Save Result.
    enEDT (() -> entorno.ventanaLog.tabbedPane.setSelectedIndex (1));
    assertEquals ("Save Result", entorno.subToolBar.b_guardar.getToolTipText ());
    File fichero = new File ("resultado.txt").getAbsoluteFile ();
    fichero.delete ();
    // despues, since the button opens a modal file chooser that elegirFichero then answers.
    despues (() -> entorno.subToolBar.b_guardar.doClick ());
    elegirFichero (fichero);
    esperar ("the saved file", () -> fichero.length () > 0);
    // The file holds exactly the text of the Result pane.
    assertEquals (enEDT (() -> entorno.ventanaLog.getResultadoMaude ().getText ()),
      new String (Files.readAllBytes (fichero.toPath ())));
  }

  @Test (timeout = 120000)
  public void g_elegirModuloEnLaLista () throws Exception
  {
    JComboBox combo = entorno.subToolBar.cEleccionModulo;
    // The item is set while the popup is open, as when a user picks it, and the program then types
    // select NAT . at the prompt.
    enEDT (() -> { combo.showPopup (); combo.setSelectedItem ("NAT"); combo.hidePopup (); });
    esperar ("select NAT", () -> entorno.ventanaLog.getEmuladorMaude ().getText ().contains ("select NAT ."));
    esperarPrompt (entorno);
    teclear (entorno, "red 1 + 1 .");
    esperarPrompt (entorno);
    assertTrue (emulador (entorno).contains ("reduce in NAT : 1 + 1 ."));
  }

  @Test (timeout = 120000)
  public void h_interrumpirConCtrlCYConElIcono () throws Exception
  {
    // eq c = c makes red c never terminate, so each reduction has to be interrupted and aborted.
    enviar (entorno, "fmod BUCLE is\n  sort S .\n  op c : -> S .\n  eq c = c .\nendfm\n");
    // Ctrl-C en el emulador, y un clic en el icono de estado de la barra de menus
    interrumpir (entorno, "red c .", ctrlC (entorno));
    esperarPrompt (entorno);
    interrumpir (entorno, "red c .", () -> entorno.menuBar.estado.dispatchEvent (new MouseEvent (
      entorno.menuBar.estado, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis (), 0, 2, 2, 1, false)));
  }

  @Test (timeout = 120000)
  public void i_salirDeMaudeYVolverAEmpezar () throws Exception
  {
    // con avisos en Errors, se sale y se vuelve a empezar desde el menu y desde la barra del emulador
    for (javax.swing.AbstractButton iniciar : new javax.swing.AbstractButton[] {
      entorno.menuBar.iniciarCoreMenuItem, entorno.subToolBar.b_InitCore })
    {
      // Each pass waits for the prompt and leaves warnings in Errors, so the restart can be seen
      // clearing them.
      esperarPrompt (entorno);
      teclear (entorno, "red foo .");
      esperar ("the warnings", () -> entorno.ventanaLog.getErrorMaude ().getText ().contains ("2 errors"));
      esperarPrompt (entorno);
      enEDT (() -> entorno.menuBar.finalizarCoreMenuItem.doClick ());
      esperar ("Maude stopped", () -> !entorno.ventanaLog.isEjecutandoCoreMaude ()
        && entorno.subToolBar.b_InitCore.isEnabled ());
      // After quitting, the module list is empty, Exit Maude is off and the title loses its Core
      // Maude suffix.
      assertEquals (0, entorno.subToolBar.cEleccionModulo.getItemCount ());
      assertFalse (entorno.subToolBar.b_ExitMaude.isEnabled ());
      assertEquals ("Maude Workstation v1.0", entorno.getTitle ());
      // clics de verdad: el menu se cierra y se pinta mientras se borran los errores
      if (iniciar instanceof javax.swing.JMenuItem)
      {
        // The menu item is only on screen once its menu is open, so the menu gets a real Robot
        // click first.
        clic (entorno.menuBar.maudeMenu);
        esperar ("the Build menu", () -> iniciar.isShowing ());
      }
      clic (iniciar);
      // Waits at most 20 s for the 46 modules instead of the usual 60 s.
      esperar ("Core Maude again", () -> entorno.subToolBar.cEleccionModulo.getItemCount () == 46, 20000);
      esperarPrompt (entorno);
      // Starting again leaves Errors empty.
      assertEquals ("", errores ());
    }
    // Maude still reduces after the second restart.
    teclear (entorno, "red 2 * 3 .");
    esperarPrompt (entorno);
    assertTrue (emulador (entorno).contains ("result NzNat: 6"));
  }
}
