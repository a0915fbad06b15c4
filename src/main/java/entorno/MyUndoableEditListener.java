package entorno;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.UIManager;

class MyUndoableEditListener
	implements UndoableEditListener {

	private ClaseTexto texto;

	public MyUndoableEditListener(ClaseTexto t) {
		super();
		texto = t;
	}

	/**
	 * Call after every change to texto.undo so the menu items and toolbar buttons agree with it.
	 */
	public static void habilitarSeccionUndo(ClaseTexto texto) {
		texto.getEntorno().menuBar.deshacerMenuItem.setEnabled(texto.undo.
			canUndo());
		texto.getEntorno().menuBar.rehacerMenuItem.setEnabled(texto.undo.canRedo());
		texto.getEntorno().toolBar.b_deshacer.setEnabled(texto.undo.canUndo());
		texto.getEntorno().toolBar.b_rehacer.setEnabled(texto.undo.canRedo());

	}

	public void undoableEditHappened(UndoableEditEvent e) {

		// Los cambios de estilo del coloreado no se guardan para deshacer: su nombre es el que
		// AbstractDocument da a un cambio de estilo. Las inserciones y borrados si se guardan.
		boolean estilo = e.getEdit().getPresentationName().equals(
			UIManager.getString("AbstractDocument.styleChangeText"));
		if (!estilo) {
			texto.undo.addEdit(e.getEdit());
			habilitarSeccionUndo(texto);
		}
	}
}
