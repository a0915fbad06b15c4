/*
 * An unchecked error whose constructor itself beeps and shows a modal error dialog with the
 * message and a request to report it, so the user is alerted even if the exception is then caught.
 */
package entorno;

import java.awt.Toolkit;

import javax.swing.JOptionPane;

public class MaudeException extends RuntimeException{
	public MaudeException(String texto){
		super(texto);
		//Avisamos del fallo
		Toolkit.getDefaultToolkit().beep();
		JOptionPane.showMessageDialog(null,texto+"\n \nNotifique el error producido mandando un mensaje de correo electronico \n con el error a: \n      soporte@workstation.example      GRACIAS  :D","Program error",JOptionPane.ERROR_MESSAGE);
	}
}
