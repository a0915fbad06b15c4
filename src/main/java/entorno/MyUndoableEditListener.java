package entorno;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.UIManager;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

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

		// Los cambios de estilo del coloreado (su nombre es el que AbstractDocument da a un
		// cambio de estilo) se guardan como no significativos: no son un paso propio, y deshacer
		// y rehacer pasan por ellos junto con la inserción o el borrado al que siguen.
		final UndoableEdit edicion = e.getEdit();
		boolean estilo = edicion.getPresentationName().equals(
			UIManager.getString("AbstractDocument.styleChangeText"));
		texto.undo.addEdit(!estilo ? edicion : new AbstractUndoableEdit() {
			public void undo() { super.undo(); edicion.undo(); }
			public void redo() { super.redo(); edicion.redo(); }
			public boolean isSignificant() { return false; }
		});
		habilitarSeccionUndo(texto);
	}
}
