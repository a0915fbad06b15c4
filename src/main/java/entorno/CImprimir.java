package entorno;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Imprime el texto de un documento con la fuente y el formato de página indicados. El
 * constructor hace todo el trabajo: reparte el texto en líneas que caben en el ancho de la
 * página (las más anchas se parten), muestra el diálogo de impresión e imprime.
 */
public class CImprimir implements Printable
{
	private Font fuente;
	private Vector lineas = new Vector ();
	private int lineasPorPagina;
	private int altoLinea;

	public CImprimir (Document documento, String titulo, PageFormat formatoPagina, Font fuente)
	{
		this.fuente = fuente;
		try
		{
			repartirLineas (documento.getText (0, documento.getLength ()), formatoPagina);
		}
		catch (BadLocationException e)
		{
			throw new MaudeException ("Error: " + e.getMessage ());
		}
		PrinterJob trabajo = PrinterJob.getPrinterJob ();
		if (trabajo.getPrintService () == null)
		{
			avisar ("There is no printer to print on.", "No hay ninguna impresora en la que imprimir.");
			return;
		}
		trabajo.setJobName (titulo);
		trabajo.setPrintable (this, formatoPagina);
		try
		{
			if (trabajo.printDialog ()) trabajo.print ();
		}
		catch (PrinterException e)
		{
			avisar ("Error printing: " + e.getMessage (), "Error al imprimir: " + e.getMessage ());
		}
	}

	private void avisar (String ingles, String español)
	{
		JOptionPane.showMessageDialog (null, Entorno.isIngles () ? ingles : español,
			Entorno.isIngles () ? "Print" : "Imprimir", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Parte el texto en líneas que caben en el ancho imprimible; las tabulaciones pasan a ocho
	 * espacios.
	 */
	private void repartirLineas (String texto, PageFormat formatoPagina)
	{
		FontMetrics medidas = new BufferedImage (1, 1, BufferedImage.TYPE_INT_RGB).getGraphics ().getFontMetrics (fuente);
		int ancho = (int) formatoPagina.getImageableWidth ();
		altoLinea = medidas.getHeight ();
		lineasPorPagina = Math.max (1, (int) (formatoPagina.getImageableHeight () / altoLinea));
		for (String linea : texto.split ("\n", -1))
			partirLinea (linea.replace ("\t", "        ").replace ("\r", ""), medidas, ancho);
	}

	private void partirLinea (String linea, FontMetrics medidas, int ancho)
	{
		while (linea.length () > 1 && medidas.stringWidth (linea) > ancho)
		{
			int corte = linea.length () - 1;
			while (corte > 1 && medidas.stringWidth (linea.substring (0, corte)) > ancho) corte--;
			lineas.add (linea.substring (0, corte));
			linea = linea.substring (corte);
		}
		lineas.add (linea);
	}

	public int print (Graphics g, PageFormat formatoPagina, int pagina)
	{
		int primera = pagina * lineasPorPagina;
		if (primera >= lineas.size ()) return NO_SUCH_PAGE;
		g.setFont (fuente);
		g.setColor (Color.black);
		int x = (int) formatoPagina.getImageableX ();
		int y = (int) formatoPagina.getImageableY () + g.getFontMetrics ().getAscent ();
		for (int i = primera; i < Math.min (primera + lineasPorPagina, lineas.size ()); i++)
		{
			g.drawString ((String) lineas.get (i), x, y);
			y += altoLinea;
		}
		return PAGE_EXISTS;
	}
}
