/*
 * Runs ProcesoAparte in a child JVM, once for File > Exit and twice for the applet host, and
 * checks what the run leaves behind. cerrarYComprobar seeds a localConfig.ini and reads the
 * child's output for lines that report Maude process ids. It requires exit code 0, a rewritten ini
 * that keeps the Maude path, and every reported Maude process ended. The applet tests first
 * compile stubs/AppletHost.java into target/applet. One gives the child only a policy file; the
 * other starts it with a security manager already installed and an explicit grant list.
 */
package entorno;

import static entorno.Ayudante.*;
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.Test;

/** J6 (File > Exit, cierre de la ventana) y J2 (el applet en su ejemplo), cada uno en su JVM */
public class JvmPropiaTest
{
  /** Ejecuta ProcesoAparte en un directorio con localConfig.ini y comprueba lo que deja al cerrar */
  private static void cerrarYComprobar (String modo, String... opciones) throws Exception
  {
    // The directory is named after the mode and resolved against the working directory, so each
    // mode writes its own localConfig.ini; mkdirs does nothing if it already exists.
    File dir = new File (modo).getAbsoluteFile ();
    dir.mkdirs ();
    File ini = new File (dir, "localConfig.ini");
    // Seeds the child's configuration with only the Maude path; the checks below require the file
    // to come back with the workstation's header and the same path.
    Files.write (ini.toPath (), ("MAUDE_PATH= " + MAUDE + "\n").getBytes ());
    List<String> orden = new ArrayList<> ();
    orden.add ("java");
    for (String o : opciones) orden.add (o);
    orden.add ("-cp");
    // The class path joins the main classes, the test classes and target/applet, which holds the
    // compiled AppletHost.
    orden.add (new File (proyecto (), "target/classes") + File.pathSeparator + new File (proyecto (), "target/test-classes")
      + File.pathSeparator + new File (proyecto (), "target/applet"));
    orden.add ("ProcesoAparte");
    orden.add (modo);
    // Error output is merged so that reading one stream drains both, and the child cannot stall on
    // a full pipe.
    Process p = new ProcessBuilder (orden).directory (dir).redirectErrorStream (true).start ();
    List<Long> maudes = new ArrayList<> ();
    BufferedReader salida = new BufferedReader (new InputStreamReader (p.getInputStream ()));
    // Reads until the child closes its output. substring (6) drops the "MAUDE " prefix, so "MAUDE
    // 4242" records 4242.
    for (String l; (l = salida.readLine ()) != null; )
      if (l.startsWith ("MAUDE ")) maudes.add (Long.valueOf (l.substring (6)));
    // A child still running after 60 seconds fails the test here.
    assertTrue (p.waitFor (60, TimeUnit.SECONDS));
    assertEquals (0, p.exitValue ());
    assertFalse (maudes.isEmpty ());
    String escrito = new String (Files.readAllBytes (ini.toPath ()));
    assertTrue (escrito.contains (";Local configuration file from Maude Workstation"));
    assertTrue (escrito.contains ("MAUDE_PATH= " + MAUDE));
    // The pause gives the stopped Maude processes time to exit; a pid with no process handle
    // counts as not running.
    Thread.sleep (1000);
    for (long pid : maudes)
      assertFalse ("Maude " + pid + " still runs", ProcessHandle.of (pid).map (ProcessHandle::isAlive).orElse (false));
  }

  @Test (timeout = 120000)
  public void salirGuardaLasPreferenciasYParaMaude () throws Exception
  {
    cerrarYComprobar ("salir");
  }

  private static void compilarEjemploDeApplet ()
  {
    File clases = new File (proyecto (), "target/applet");
    clases.mkdirs ();
    // The system compiler returns 0 on success; null streams mean its defaults. AppletHost
    // compiles against target/classes.
    assertEquals (0, ToolProvider.getSystemJavaCompiler ().run (null, null, null, "-d", clases.getPath (),
      "-cp", new File (proyecto (), "target/classes").getPath (), new File (proyecto (), "stubs/AppletHost.java").getPath ()));
  }

  @Test (timeout = 120000)
  public void elAppletEnSuEjemploInitYDestroy () throws Exception
  {
    compilarEjemploDeApplet ();
    // With a single "=", the named policy is added to the default policy.
    cerrarYComprobar ("applet", "-Djava.security.policy=" + new File (proyecto (), "stubs/applet.policy"));
  }

  /** Un host que ya tiene su gestor de seguridad y no deja cambiarlo */
  @Test (timeout = 120000)
  public void elAppletEnUnHostConSuGestorDeSeguridad () throws Exception
  {
    compilarEjemploDeApplet ();
    String permisos = "";
    // Each entry becomes one permission line of the grant block.
    for (String p : new String[] { "java.io.FilePermission \"<<ALL FILES>>\", \"read,write,execute,delete\"",
      "java.util.PropertyPermission \"*\", \"read,write\"", "java.awt.AWTPermission \"*\"",
      "java.net.SocketPermission \"*\", \"connect,resolve\"", "java.lang.reflect.ReflectPermission \"suppressAccessChecks\"",
      "java.lang.RuntimePermission \"exitVM.*\"", "java.lang.RuntimePermission \"modifyThread\"",
      "java.lang.RuntimePermission \"modifyThreadGroup\"", "java.lang.RuntimePermission \"shutdownHooks\"",
      "java.lang.RuntimePermission \"manageProcess\"", "java.lang.RuntimePermission \"accessClassInPackage.*\"",
      "java.lang.RuntimePermission \"getClassLoader\"", "java.lang.RuntimePermission \"accessDeclaredMembers\"",
      "java.lang.RuntimePermission \"queuePrintJob\"" })
      permisos += "  permission " + p + ";\n";
    File politica = fichero ("sandbox.policy", "grant {\n" + permisos + "};\n");
    // -Djava.security.manager installs a manager when the JVM starts, and "==" makes
    // sandbox.policy the only policy, so the host already has a manager in place before the applet
    // runs.
    cerrarYComprobar ("applet", "-Djava.security.manager", "-Djava.security.policy==" + politica);
  }
}
