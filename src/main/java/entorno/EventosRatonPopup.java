/*
 * Shows the shared popup menu of entorno at the pointer when the right button is pressed. Any
 * other press falls through to the MouseAdapter default.
 */
package entorno;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

//Menu emergente del entorno
class EventosRatonPopup extends MouseAdapter {

   private Entorno entorno;

   public EventosRatonPopup(Entorno entorno){
      this.entorno = entorno;
   }
   public void mousePressed(MouseEvent e) {
      if (SwingUtilities.isRightMouseButton(e)) {
         entorno.menuEmergente.show(e.getComponent(),e.getX(),e.getY());
      }
      else
         super.mousePressed( e );
   }
}
