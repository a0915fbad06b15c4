/*
 * Maude server stand-in for Maude Workstation.
 *
 * This is not a published Maude server: the workstation's server mode (IS_SELECT_SERVIDOR) talks
 * to a server that no registry serves, so this small program, written from the client's side of
 * the protocol (ClaseVentanaLog.DaemonTask and Bufferes), stands in for it.
 *
 *   java stubs/MaudeServer.java PORT MAUDE_PATH FULL_MAUDE_FILE
 *
 * It listens on 127.0.0.1, takes one client at a time on PORT and on PORT + 1, and starts
 * "MAUDE_PATH -interactive" for it. It relays the client's bytes on PORT to Maude's input and
 * Maude's output back on PORT, and Maude's error output on PORT + 1. The client writes
 * newline-ended control words on PORT + 1: EVENTOCTROLC sends Maude an interrupt (SIGINT), and
 * INSERTARMODULOFULLMAUDE makes Maude load FULL_MAUDE_FILE, whose output comes back on PORT.
 * When Maude ends, both sockets are closed and the next client is taken.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class MaudeServer
{
  public static void main(String arg[]) throws Exception
  {
    int puerto = Integer.parseInt(arg[0]);
    InetAddress local = InetAddress.getByName("127.0.0.1");
    ServerSocket servidorMaude = new ServerSocket(puerto, 1, local);
    ServerSocket servidorControl = new ServerSocket(puerto + 1, 1, local);
    System.out.println("Maude server stand-in listening on 127.0.0.1:" + puerto + " and " + (puerto + 1));
    while (true)
    {
      Socket maude = servidorMaude.accept();
      Socket control = servidorControl.accept();
      atender(maude, control, arg[1], arg[2]);
    }
  }

  /**
   * Una sesión: Maude vive mientras dura; al acabar se cierran los dos sockets.
   */
  private static void atender(Socket maude, Socket control, String rutaMaude, String ficheroFullMaude) throws Exception
  {
    Process proceso = new ProcessBuilder(rutaMaude, "-interactive").start();
    OutputStream entradaMaude = proceso.getOutputStream();
    reenviar(maude.getInputStream(), entradaMaude);
    reenviar(proceso.getInputStream(), maude.getOutputStream());
    reenviar(proceso.getErrorStream(), control.getOutputStream());
    Thread ordenes = new Thread(() -> {
      try {
        BufferedReader lector = new BufferedReader(new InputStreamReader(control.getInputStream()));
        String orden;
        while ((orden = lector.readLine()) != null)
        {
          if (orden.equals("EVENTOCTROLC"))
            new ProcessBuilder("kill", "-INT", String.valueOf(proceso.pid())).start().waitFor();
          else if (orden.equals("INSERTARMODULOFULLMAUDE"))
            synchronized (entradaMaude)
            {
              entradaMaude.write(("load " + new java.io.File(ficheroFullMaude).getAbsolutePath() + "\n").getBytes());
              entradaMaude.flush();
            }
        }
      }
      catch (Exception e) { }
    });
    ordenes.setDaemon(true);
    ordenes.start();
    proceso.waitFor();
    // Maude's last output is relayed before the sockets close.
    Thread.sleep(200);
    maude.close();
    control.close();
  }

  /**
   * Copia lo que llega de origen a destino, en su propio hilo, hasta que se cierre, y entonces
   * cierra destino.
   */
  private static void reenviar(InputStream origen, OutputStream destino)
  {
    Thread hilo = new Thread(() -> {
      byte[] buffer = new byte[4096];
      try {
        int leidos;
        while ((leidos = origen.read(buffer)) > 0)
          synchronized (destino)
          {
            destino.write(buffer, 0, leidos);
            destino.flush();
          }
      }
      catch (IOException e) { }
      // El fin de la entrada del cliente cierra la de Maude, y Maude termina.
      try { destino.close(); } catch (IOException e) { }
    });
    hilo.setDaemon(true);
    hilo.start();
  }
}
