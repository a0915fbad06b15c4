import entorno.Entorno;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;

public class MaudeApplet extends JApplet
{
  Entorno entorno = null;

  public void init() {
    try {
      // Any exception during setup is only printed, so entorno stays null if building the editor
      // fails. A host that already runs a security manager keeps its own.
      if (System.getSecurityManager() == null) System.setSecurityManager(new SecurityManager());
      getContentPane().setLayout(new BorderLayout());
      entorno= new Entorno();
      getContentPane().add(entorno.getContentPane(), BorderLayout.CENTER);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void destroy() {
    if (entorno != null) entorno.SalirAppletAccion();
  }
  
  // Resolves a resource path against the applet's code base
  public URL getURL (String s)
  {
    URL base = getCodeBase();
    URL url = null;
    try {
      url = new URL( base, s );
      System.out.println(url);
    } catch( MalformedURLException e ) {
      System.out.println( "Error: badly specified URL" );
      // A path that cannot form a valid URL yields null instead of an exception.
      return null;
    }
    return url;
  }
}
