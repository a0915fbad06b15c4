/*
 * Tests printing through CImprimir and through the File > Print menu item, with one Entorno
 * started once for the class and shared by both tests. The page test builds a document and creates
 * CImprimir on its own thread while the main thread answers the "no printer" message. It then
 * renders pages into white images until print returns NO_SUCH_PAGE, and counts the text lines by
 * their inked rows. The menu test expects the same message, and no dialog left open afterwards.
 */
package entorno;

import static entorno.Ayudante.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.text.PlainDocument;

import org.junit.BeforeClass;
import org.junit.Test;

/** J7: File > Print y las paginas que dibuja CImprimir */
public class ImprimirTest
{
  static Entorno entorno;

  @BeforeClass
  public static void arrancar () throws Exception
  {
    entorno = Ayudante.arrancar ("MAUDE_PATH= " + MAUDE);
  }

  /** Lineas de texto dibujadas en una pagina: grupos de filas con tinta */
  private static int lineasDibujadas (BufferedImage pagina, int desdeX)
  {
    // Counts runs of inked rows, scanning each row only from desdeX rightwards; for example, ink
    // in rows 10–20, white in 21–23 and ink in 24–34 gives 2.
    int lineas = 0;
    boolean enLinea = false;
    for (int y = 0; y < pagina.getHeight (); y++)
    {
      boolean tinta = false;
      // The scan of a row stops at its first non-white pixel.
      for (int x = desdeX; x < pagina.getWidth () && !tinta; x++)
        tinta = pagina.getRGB (x, y) != Color.white.getRGB ();
      // A row counts as a new line only when the row above had no ink.
      if (tinta && !enLinea) lineas++;
      enLinea = tinta;
    }
    return lineas;
  }

  @Test (timeout = 120000)
  public void lasPaginasLlevanTodasLasLineas () throws Exception
  {
    StringBuilder texto = new StringBuilder ();
    // Each of the 120 lines ends in a newline, and the 130 W's follow with none, so the document
    // holds 121 lines; the wide one must wrap into two, which gives the expected 122.
    for (int i = 1; i <= 120; i++) texto.append ("linea ").append (i).append ('\n');
    // una linea mas ancha que la pagina se parte en dos
    for (int i = 0; i < 130; i++) texto.append ('W');
    PlainDocument documento = new PlainDocument ();
    documento.insertString (0, texto.toString (), null);
    PageFormat formato = PrinterJob.getPrinterJob ().defaultPage ();
    Font fuente = new Font ("Monospaced", Font.PLAIN, 12);
    AtomicReference<CImprimir> impresion = new AtomicReference<> ();
    // Construction runs off the main thread so that the main thread can answer the message it
    // raises; join waits for the constructor to finish before the result is read.
    Thread hilo = new Thread (() -> impresion.set (new CImprimir (documento, "prueba", formato, fuente)));
    hilo.start ();
    // sin impresora se avisa y el programa sigue
    assertTrue (contestar ("OK").contains ("no printer"));
    hilo.join ();
    int paginas = 0, lineas = 0;
    int ancho = (int) formato.getWidth (), alto = (int) formato.getHeight ();
    int finImprimible = (int) (formato.getImageableX () + formato.getImageableWidth ());
    while (true)
    {
      BufferedImage pagina = new BufferedImage (ancho, alto, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = pagina.createGraphics ();
      g.setColor (Color.white);
      g.fillRect (0, 0, ancho, alto);
      // The page index is the number of pages drawn so far, so pages are asked for as 0, 1, 2…
      // until the first NO_SUCH_PAGE.
      if (impresion.get ().print (g, formato, paginas) == Printable.NO_SUCH_PAGE) break;
      lineas += lineasDibujadas (pagina, 0);
      // Nothing may be drawn to the right of the imageable area, which shows the wide line was
      // wrapped rather than clipped.
      assertEquals (0, lineasDibujadas (pagina, finImprimible + 1));
      paginas++;
    }
    assertEquals (122, lineas);
    // Lines per page is the imageable height divided by the font's line height, rounded down; for
    // example, 648 / 15 gives 43.
    int porPagina = (int) (formato.getImageableHeight () / new BufferedImage (1, 1, BufferedImage.TYPE_INT_RGB)
      .getGraphics ().getFontMetrics (fuente).getHeight ());
    // Ceiling division: with 43 lines per page, (122 + 42) / 43 = 3 pages.
    assertEquals ((122 + porPagina - 1) / porPagina, paginas);
    assertTrue (paginas > 1);
  }

  @Test (timeout = 120000)
  public void imprimirDesdeElMenu () throws Exception
  {
    documento (entorno, "fmod A is endfm");
    assertTrue (entorno.menuBar.imprimirMenuItem.isEnabled ());
    despues (() -> entorno.menuBar.imprimirMenuItem.doClick ());
    assertTrue (contestar ("OK").contains ("no printer"));
    assertEquals (0, dialogosAbiertos ());
  }
}
