/*
 * Tests the Preferences dialog and its localConfig.ini. The methods run in name order because they
 * share static state on Entorno. a_ sets values through the dialog and checks that they apply. b_
 * checks that a non-numeric port is rejected and that Cancel keeps the values from a_. c_ saves
 * through SalirAppletAccion, overwrites the statics, and builds a new Entorno to prove the values
 * come back from the file. Dialog components are found by tab index and by their position within
 * each tab.
 */
package entorno;

import static entorno.Ayudante.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.StyleConstants;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J13: Edit > Preferences y localConfig.ini */
@FixMethodOrder (MethodSorters.NAME_ASCENDING)
public class PreferenciasTest
{
  static Entorno entorno;
  // Picks the first installed family whose plain font name has a space in it, falling back to a
  // name that has spaces too; c_ checks that this family survives being saved and read back.
  static String familia = Arrays.stream (GraphicsEnvironment.getLocalGraphicsEnvironment ()
    .getAvailableFontFamilyNames ()).filter (f -> new Font (f, Font.PLAIN, 12).getFontName ().contains (" "))
    .findFirst ().orElse ("DejaVu Sans Mono");

  @BeforeClass
  public static void arrancar () throws Exception
  {
    entorno = Ayudante.arrancar ("MAUDE_PATH= " + MAUDE);
  }

  private static Dialog abrir () throws Exception
  {
    // The click goes through despues so that this thread can go on to wait for the dialog titled
    // "Preferences".
    despues (() -> entorno.menuBar.preferenciasMenuItem.doClick ());
    return dialogo ("Preferences");
  }

  /** El campo de texto n de la pestaña p */
  private static JTextField campo (Dialog d, int p, int n)
  {
    // Fields are collected depth-first in component order, so n counts across nested panels; an n
    // beyond the fields found throws IndexOutOfBoundsException.
    JTabbedPane pestanas = buscar (d, JTabbedPane.class, null);
    java.util.List<JTextField> campos = new java.util.ArrayList<> ();
    recoger ((java.awt.Container) pestanas.getComponentAt (p), campos);
    return campos.get (n);
  }

  private static void recoger (java.awt.Container c, java.util.List<JTextField> campos)
  {
    for (java.awt.Component h : c.getComponents ())
    {
      // A JTextField is not searched for inner fields, even though it is a Container.
      if (h instanceof JTextField) campos.add ((JTextField) h);
      else if (h instanceof java.awt.Container) recoger ((java.awt.Container) h, campos);
    }
  }

  @Test (timeout = 120000)
  public void a_aceptarAplicaLasPreferencias () throws Exception
  {
    ClaseTexto texto = documento (entorno, "fmod A is endfm");
    // The Maude 2 help item starts disabled and is checked again once a Maude path has been set.
    assertFalse (entorno.menuBar.ayudaMaude2MenuItem.isEnabled ());
    Dialog d = abrir ();
    enEDT (() -> {
      campo (d, 0, 0).setText ("/opt/maude/maude");
      // Points the configuration file at localConfig.ini in the working directory, which c_ reads
      // after saving.
      campo (d, 0, 3).setText (new java.io.File ("localConfig.ini").getAbsolutePath ());
      JTabbedPane pestanas = buscar (d, JTabbedPane.class, null);
      ((JComboBox) buscar ((java.awt.Container) pestanas.getComponentAt (1), JComboBox.class, null)).setSelectedItem (familia);
      campo (d, 1, 0).setText ("20");
      // Clearing this box is what must set syntaxColor to false.
      buscar ((java.awt.Container) pestanas.getComponentAt (2), JCheckBox.class, null).setSelected (false);
      buscar ((java.awt.Container) pestanas.getComponentAt (4), javax.swing.JRadioButton.class, "Español").setSelected (true);
      campo (d, 5, 6).setText ("12345");
      return null;
    });
    // el color de los modulos, con su selector
    JButton bModulos = enEDT (() -> buscarBoton (d, 1));
    despues (() -> bModulos.doClick ());
    Dialog selector = dialogo ("Color");
    enEDT (() -> buscar (selector, JColorChooser.class, null).setColor (Color.green));
    pulsar (selector, "OK");
    pulsar (d, "OK");
    esperar ("the dialog closed", () -> !d.isShowing ());
    assertEquals ("/opt/maude/maude", Entorno.getPathMaude ());
    assertTrue (entorno.menuBar.ayudaMaude2MenuItem.isEnabled ());
    assertEquals (20, Entorno.getFuenteActual ().getSize ());
    assertEquals (20, texto.getFont ().getSize ());
    assertEquals (20, entorno.ventanaLog.getEmuladorMaude ().getFont ().getSize ());
    assertEquals (Color.green, Entorno.colores.get ("c2"));
    assertFalse (Entorno.syntaxColor);
    // The chosen language is only stored in idiomaTemp; isIngles stays true until the next start.
    assertEquals ("Spanish", Entorno.idiomaTemp);
    assertTrue (Entorno.isIngles ());
    assertEquals (12345, Entorno.getPuertoMaude ());
    // el coloreado apagado deja el texto en un solo color
    esperar ("the text recoloured", () -> Entorno.colores.get ("c11").equals (StyleConstants.getForeground (
      texto.getStyledDocument ().getCharacterElement (0).getAttributes ())));
  }

  /** El boton de color n de la pestaña de colores */
  private static JButton buscarBoton (Dialog d, int n)
  {
    JTabbedPane pestanas = buscar (d, JTabbedPane.class, null);
    // The colour buttons sit in the first child of tab 3.
    java.awt.Container colores = (java.awt.Container) ((java.awt.Container) pestanas.getComponentAt (3)).getComponent (0);
    // Buttons are taken from odd positions: n = 1 gives component 3.
    return (JButton) colores.getComponent (2 * n + 1);
  }

  @Test (timeout = 120000)
  public void b_unPuertoQueNoEsNumeroSeRechazaYCancelarNoCambiaNada () throws Exception
  {
    Dialog d = abrir ();
    // "abc" for the port must bring up the "must be numbers" message, keep the dialog open and
    // leave the port at 12345 from a_.
    enEDT (() -> campo (d, 5, 6).setText ("abc"));
    despues (() -> buscar (d, JButton.class, "OK").doClick ());
    assertTrue (contestar ("OK").contains ("must be numbers"));
    assertTrue (d.isShowing ());
    assertEquals (12345, Entorno.getPuertoMaude ());
    // A change followed by Cancel must leave the path from a_ in place.
    enEDT (() -> campo (d, 0, 0).setText ("/otro"));
    pulsar (d, "Cancel");
    assertFalse (d.isShowing ());
    assertEquals ("/opt/maude/maude", Entorno.getPathMaude ());
    assertEquals (12345, Entorno.getPuertoMaude ());
  }

  @Test (timeout = 120000)
  public void c_seGuardanYSeLeenAlArrancar () throws Exception
  {
    // Runs the exit action on the EDT; it writes localConfig.ini, which is read back straight
    // away.
    enEDT (() -> entorno.SalirAppletAccion ());
    String ini = new String (Files.readAllBytes (Paths.get ("localConfig.ini")));
    // Each key is matched together with its separator and newline, with the key spelled as the
    // file writes it.
    assertTrue (ini.contains ("MAUDE_PATH= /opt/maude/maude\n"));
    assertTrue (ini.contains ("LANGUAJE= Spanish\n"));
    assertTrue (ini.contains ("SERVER_PORT= 12345\n"));
    assertTrue (ini.contains ("IS_COLOURFULL= false\n"));
    // los valores de antes, y el siguiente arranque lee el fichero
    Entorno.setPuertoMaude (10000);
    Entorno.syntaxColor = true;
    Entorno.colores.put ("c2", new Color (0xcc0033));
    Entorno.setFuenteActual (new Font ("Courier", Font.PLAIN, 14));
    Entorno.setIdioma ("English");
    Entorno.establecerColores ();
    Entorno otro = enEDT (() -> new Entorno ());
    assertEquals (12345, Entorno.getPuertoMaude ());
    assertFalse (Entorno.syntaxColor);
    assertEquals (Color.green.getRGB (), ((Color) Entorno.colores.get ("c2")).getRGB ());
    // los estilos siguen a las preferencias leidas: sin coloreado, todo en un color
    assertEquals (Entorno.colores.get ("c11"), StyleConstants.getForeground (Entorno.atributo[1]));
    assertEquals (familia, Entorno.getFuenteActual ().getFamily ());
    assertEquals (20, Entorno.getFuenteActual ().getSize ());
    // A Spanish menu label shows that the saved language took effect at start-up.
    assertEquals ("Fichero", otro.menuBar.archivoMenu.getText ());
  }
}
