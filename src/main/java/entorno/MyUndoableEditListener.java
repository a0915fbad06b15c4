package entorno;

import java.util.StringTokenizer;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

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

		boolean estilo = false;
		int cuantos = 0;
		// The edit is recorded unless its text names DefaultStyledDocument with exactly one
		// "javax" token before it. For example, "javax.swing.text.DefaultStyledDocument$X" gives
		// cuantos 1 and is dropped.
		StringTokenizer tokens = new StringTokenizer(e.getEdit().toString(),
			" [].$");

		while (tokens.hasMoreTokens() && estilo == false) {
			String s = tokens.nextToken();
			estilo = s.equals("DefaultStyledDocument");
			if (s.equals("javax"))
				cuantos++;
		}
		// Se descartan las ediciones de DefaultStyledDocument con un único "javax" delante
		if ((estilo == true && cuantos != 1) || estilo == false) {
			texto.undo.addEdit(e.getEdit());
			habilitarSeccionUndo(texto);
		}
	}
}
