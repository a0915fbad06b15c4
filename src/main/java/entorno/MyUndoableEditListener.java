package entorno;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.UIManager;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;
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
		// cambio de estilo) no son un paso propio: se guardan, como no significativos, dentro de
		// la inserción o el borrado al que siguen, que al deshacer los deshace antes que a sí
		// mismo y al rehacer los rehace después (el grupo sigue abierto a ellos, pero ya se puede
		// deshacer). Sin edición de texto antes (el coloreado de un fichero recién abierto) quedan
		// como pasos no significativos del undo.
		final UndoableEdit edicion = e.getEdit();
		boolean estilo = edicion.getPresentationName().equals(
			UIManager.getString("AbstractDocument.styleChangeText"));
		texto.undo.addEdit(!estilo ? new CompoundEdit() {
			{ edits.add(edicion); }
			public boolean isInProgress() { return false; }
			public boolean addEdit(UndoableEdit otra) { return !otra.isSignificant() && super.addEdit(otra); }
		} : new AbstractUndoableEdit() {
			public void undo() { super.undo(); edicion.undo(); }
			public void redo() { super.redo(); edicion.redo(); }
			public boolean isSignificant() { return false; }
		});
		habilitarSeccionUndo(texto);
	}
}
