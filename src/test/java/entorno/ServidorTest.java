/*
 * Tests server mode against stubs/MaudeServer.java, run as a separate java process on a free pair
 * of ports, with Entorno configured to connect to it. The tests share one session and run in name
 * order. a_ starts Core Maude, reduces a term and sends two modules; b_ interrupts an endless
 * reduction; c_ ends the session, starts Full Maude, enters a module and ends again. parar quits
 * Maude and kills the server together with its child processes.
 */
package entorno;

import static entorno.Ayudante.*;
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J33: el modo servidor, con el sustituto stubs/MaudeServer.java en un puerto libre */
@FixMethodOrder (MethodSorters.NAME_ASCENDING)
public class ServidorTest
{
  static Entorno entorno;
  static Process servidor;

  /** Un puerto libre cuyo siguiente tambien lo esta */
  private static int puertoLibre () throws Exception
  {
    // Lets the system choose a port, closes it, then tries to bind the next one; if that is taken,
    // the loop starts over. Both ports are released before the server binds them.
    while (true)
    {
      int puerto;
      try (ServerSocket s = new ServerSocket (0)) { puerto = s.getLocalPort (); }
      try (ServerSocket s = new ServerSocket (puerto + 1)) { return puerto; }
      catch (Exception e) { }
    }
  }

  @BeforeClass
  public static void arrancar () throws Exception
  {
    int puerto = puertoLibre ();
    // Launches the server from its source file, with the project directory as working directory so
    // that the stubs paths resolve.
    servidor = new ProcessBuilder ("java", "stubs/MaudeServer.java", String.valueOf (puerto), MAUDE, "stubs/full-maude.maude")
      .directory (proyecto ()).redirectErrorStream (true).start ();
    // Waits for the first output line, which must contain "listening", so that Entorno connects
    // only after the server has bound its ports.
    assertTrue (new BufferedReader (new InputStreamReader (servidor.getInputStream ())).readLine ().contains ("listening"));
    entorno = Ayudante.arrancar ("MAUDE_PATH= " + MAUDE, "IS_SELECT_SERVIDOR= true",
      "SERVER_IP= 127.0.0.1", "SERVER_PORT= " + puerto);
  }

  @AfterClass
  public static void parar () throws Exception
  {
    enEDT (() -> entorno.QuitCoreMaudeAccion ());
    // Descendants are killed before the server itself, so the Maude it started does not outlive
    // it.
    servidor.descendants ().forEach (ProcessHandle::destroyForcibly);
    servidor.destroyForcibly ();
  }

  @Test (timeout = 120000)
  public void a_coreMaudeComandosYDocumento () throws Exception
  {
    iniciarCore (entorno);
    assertTrue (emulador (entorno).contains ("Welcome to Maude"));
    assertEquals ("CONVERSION", entorno.subToolBar.cEleccionModulo.getSelectedItem ());
    teclear (entorno, "red 2 + 3 .");
    esperarPrompt (entorno);
    assertTrue (emulador (entorno).contains ("result NzNat: 5"));
    enviar (entorno, CoreMaudeTest.DOS_MODULOS);
    // After the two modules are sent, the current module must be SEGUNDO.
    assertEquals ("SEGUNDO", entorno.subToolBar.getModuloActual ());
    teclear (entorno, "red b .");
    esperarPrompt (entorno);
    assertTrue (emulador (entorno).contains ("result Cosa: a"));
  }

  @Test (timeout = 120000)
  public void b_ctrlCInterrumpe () throws Exception
  {
    // The equation c = c rewrites forever, so "red c ." only ends when Ctrl-C interrupts it.
    teclear (entorno, "fmod BUCLE is sort S . op c : -> S . eq c = c . endfm");
    esperarPrompt (entorno);
    interrumpir (entorno, "red c .", ctrlC (entorno));
  }

  @Test (timeout = 120000)
  public void c_salirYFullMaude () throws Exception
  {
    // Waits for the prompt that follows the interruption in b_ before ending the session.
    esperarPrompt (entorno);
    enEDT (() -> entorno.menuBar.finalizarCoreMenuItem.doClick ());
    // The session counts as closed only when Core Maude is no longer running and the Full Maude
    // start button is enabled again.
    esperar ("the session closed", () -> !entorno.ventanaLog.isEjecutandoCoreMaude () && entorno.subToolBar.b_InitFull.isEnabled ());
    FullMaudeTest.iniciarFull (entorno);
    // The banner comes from the Full Maude file the server loads, stubs/full-maude.maude.
    assertTrue (emulador (entorno).contains ("Full Maude stand-in"));
    assertTrue (emulador (entorno).endsWith ("FullMaude> "));
    teclear (entorno, "(fmod A is sort S . endfm)");
    esperarPrompt (entorno);
    assertTrue (emulador (entorno).contains ("Introduced module A"));
    enEDT (() -> entorno.menuBar.finalizarCoreMenuItem.doClick ());
    esperar ("the session closed", () -> !entorno.ventanaLog.isEjecutandoCoreMaude () && entorno.subToolBar.b_InitCore.isEnabled ());
  }
}
