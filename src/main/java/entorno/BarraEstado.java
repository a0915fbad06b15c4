/*
 * Builds a status panel of three equal cells: a general text label, a nested panel holding two
 * coordinate labels side by side, and a right-aligned hint for the F1 and F2 help keys. The hint
 * is in English or Spanish, depending on Entorno. Each text label sits in its own lowered bevel
 * panel. inicializar clears the three text labels, and setVisible hides or shows the labels
 * together with the panel.
 */
package entorno;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

public class BarraEstado extends JPanel
{
  public JLabel datosTexto;
  public JLabel coordenadasTextoF;
  public JLabel coordenadasTextoC;
  public JLabel modificado;
  public JLabel etiquetaAyuda;
  private Entorno entorno;

  public BarraEstado(Entorno unEntorno)
  {
    entorno = unEntorno;
    setBorder( new EtchedBorder() );
    Font fuente = new Font("Heveltica", Font.PLAIN, 11);
    // Labels start as a single space rather than empty so they keep the height of one text line,
    // and inicializar restores the same value.
    datosTexto = new JLabel(" ");
    datosTexto.setFont(fuente);
    datosTexto.setForeground( Color.black );

    coordenadasTextoF = new JLabel(" ");
    coordenadasTextoF.setFont(fuente);
    coordenadasTextoF.setForeground( Color.black );

    coordenadasTextoC = new JLabel(" ");
    coordenadasTextoC.setFont(fuente);
    coordenadasTextoC.setForeground( Color.black );

    if (Entorno.isIngles()) {
      etiquetaAyuda = new JLabel("For Help, press F1 ", JLabel.RIGHT);
      etiquetaAyuda.setToolTipText("F1: Help about this Editor - F2: Help about Maude ");
    }
    else     {
      etiquetaAyuda = new JLabel("Para ayuda, presiona F1 ", JLabel.RIGHT);
      etiquetaAyuda.setToolTipText("F1: Ayuda sobre este editor - F2: Ayuda sobre Maude ");
    }
    etiquetaAyuda.setFont(new Font("Heveltica", Font.PLAIN, 12));
    etiquetaAyuda.setForeground( Color.black );
    // usamos un GridLayout para que los paneles se repartan el ancho por igual
    setLayout(new GridLayout(1,3));
    // A two-column grid so the two coordinate labels split the middle cell evenly.
    JPanel panelCoord = new JPanel(new GridLayout(1, 2));

    add(creaBorde(datosTexto));
    panelCoord.add(creaBorde(coordenadasTextoF));
    panelCoord.add(creaBorde(coordenadasTextoC));
    add(panelCoord);
    add(etiquetaAyuda);
  }

  /**
   * metodo de CONVENIENCIA para llamar al SoftBevelBorder
   * @param etq el componente a "embarrar"
   * @return el nuevo JPanel
   */
  private JPanel creaBorde(final JLabel etq)
  {
    // The label goes in the BorderLayout center so it fills the whole beveled panel.
    JPanel unPanel = new JPanel();

    unPanel.setLayout(new BorderLayout());
    unPanel.add(etq);
    unPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));

    return unPanel;
  }

  public void inicializar()
  {
    this.datosTexto.setText(" ");
    this.coordenadasTextoC.setText(" ");
    this.coordenadasTextoF.setText(" ");
  }

   /**
    * Overrides JPanel.setVisible so the labels follow the panel's visibility; calling it with true
    * shows them again as well.
    */
   public void setVisible(boolean ok) {
      datosTexto.setVisible(ok);
      coordenadasTextoF.setVisible(ok);
      coordenadasTextoC.setVisible(ok);
      etiquetaAyuda.setVisible(ok);
      super.setVisible(ok);
    }


}
