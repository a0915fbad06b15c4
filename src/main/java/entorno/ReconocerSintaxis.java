/*
 * Colours the syntax of one or all open texts on a background thread, showing a wait dialog with
 * one progress step per text. The thread scans each text as tokens, tracks a character offset into
 * the document, and applies a style to each token: a keyword style, a comment style, or the plain
 * style. The public flag salir, cleared at each start, lets other code stop the scan early.
 */
package entorno;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;

public class ReconocerSintaxis {

	/**
	 * Checked on every token of the scan loop; setting it true ends colouring of the current text.
	 */
	public static boolean salir = false;
	private static MiTareaAnalisis miAnalisis;

	/**
	 * Clears salir before starting, so a stop requested for a previous run does not cut this one
	 * short.
	 */
	public static void actualizarDocumentos(Entorno entorno,boolean todos,boolean desactivarDeshacer){
		salir = false;
		miAnalisis = new MiTareaAnalisis(entorno, todos, desactivarDeshacer);
		miAnalisis.start();
	}

	/*
	 * Analisis textual.
	 */
	static class MiTareaAnalisis extends Thread {

		private Entorno	entorno;
		private boolean	todos;
		private boolean	desactivarDeshacer;
		private Dialogos dialog;

		public MiTareaAnalisis(Entorno entorno,boolean todos, boolean desactivarDeshacer) {
			this.entorno = entorno;
			this.todos = todos;
			this.desactivarDeshacer = desactivarDeshacer;
			this.setPriority(Thread.NORM_PRIORITY);
		}

		public void run() {
			entorno.SetIconoCorriendoAccion();
			ClaseTexto t;
			if (!todos) {
				t = entorno.getTextoActual();
				if (t != null) {
					// Muestro barra de espera
					dialog = new Dialogos(entorno);
					dialog.showDialogoBarraEspera(1);
					if (desactivarDeshacer) {
						t.setDisabledDeshacerRehacer();
					}
					reconocerVentana(t);
					dialog.dialBarra.incrementarContador();
					if (desactivarDeshacer) {
						t.setEnabledDeshacerRehacer();
						t.setResetUndoRedo();
					}
					dialog.dialBarra.dispose();
				}
			} else {
				// Muestro barra de espera
				dialog = new Dialogos(entorno);
				dialog.showDialogoBarraEspera(entorno.getVectorTexto().size());
				Enumeration textos = entorno.getVectorTexto().elements();
				while (textos.hasMoreElements()) {
					t = (ClaseTexto) textos.nextElement();
					if (desactivarDeshacer) {
						t.setDisabledDeshacerRehacer();
					}
					reconocerVentana(t);
					if (desactivarDeshacer) {
						t.setEnabledDeshacerRehacer();
						t.setResetUndoRedo();
					}
					dialog.dialBarra.incrementarContador();
				}
				dialog.dialBarra.dispose();
			}
			entorno.SetIconoAccion();
		}

		/**
		 * Any failure resets the caret and clears the undo history, so no partial state survives a
		 * broken pass.
		 */
		private void reconocerVentana(ClaseTexto txt) {
			try {
				txt.setColoreando(true);
				reconocerCaracteresTxT(txt);
				txt.setColoreando(false);
			} catch (IllegalArgumentException | MaudeException e) {
				// The error is shown (a MaudeException shows itself when it is created) and not
				// thrown, so run still closes the wait dialog and gives undo back.
				txt.setCaretPosition(0);
				txt.setColoreando(false);
				txt.undo.discardAllEdits();
				MyUndoableEditListener.habilitarSeccionUndo(txt);
				if (e instanceof IllegalArgumentException) new MaudeException("Error: " + e.getMessage());
			}
		}
	}

	private static void reconocerCaracteresTxT(final ClaseTexto txt) {

		SimpleAttributeSet estilo = Entorno.atributo[0];
		boolean EN_COMENTARIO = false;
		int paren_abrir_noCommnt = 0;
		int c = 0;
		Vector sepPalabra = new Vector();
		sepPalabra.add(" ");
		sepPalabra.add("\n");
		sepPalabra.add("\t");
		sepPalabra.add("\r");
		sepPalabra.add("\f");
		sepPalabra.add("\b");
		String lastToken = "";
		String token = "";
		try {
			String s = txt.getText();
			// Delimiters come back as tokens, so pos_char stays in step with the document by
			// adding every token's length.
			StringTokenizer tok_line = new StringTokenizer(s, " \t\n\r\f[](){},", true);
			int pos_char = 0;
			// true mientras no se este dentro de un comentario de linea
			boolean inTokenNull = true;
			// Stops after 203000 tokens, so very long texts are only partly coloured.
			while (tok_line.hasMoreTokens() && !salir && c < 203000) {
				lastToken = token;
				token = tok_line.nextToken();
				int len_token = token.length();
				if (token.equals("\n")) {
					// On Windows each line break counts one character less in the document than in
					// getText, so the offset is moved back.
					if (Entorno.isWindows) {
						pos_char--;
					}
					inTokenNull = true;
				}
				// A parenthesis in a token ending in a backtick is not counted. Only parentheses
				// inside a block comment change the depth.
				if (token.equals("(") && !lastToken.endsWith("`")) {
					if (!EN_COMENTARIO) {
						// no incremento...
					} else {
						paren_abrir_noCommnt++;
					}
				}
				boolean PAREN_ABRIR_FINAL_COMM = false;
				if (token.equals(")") && !lastToken.endsWith("`")) {
					if (!EN_COMENTARIO) {
						// no decremento
					} else {
						// Example: for ***( the token *** starts the comment and the next ( raises
						// the depth to 1; the matching ) brings it to 0, ending the comment.
						if (--paren_abrir_noCommnt == 0) {
							EN_COMENTARIO = false;
							PAREN_ABRIR_FINAL_COMM = true;
						}
					}
				}
				// Keywords are styled only outside both kinds of comment.
				if (Entorno.estiloPalabra.containsKey(token) && inTokenNull && !EN_COMENTARIO) {
					estilo = (SimpleAttributeSet)Entorno.estiloPalabra.get(token);

				} else if ( pos_char+4 <= txt.getDocument().getLength()
						&& txt.getText(pos_char,4).equals("***(") ) {
					// The opening text at pos_char starts a block comment, even if another one is
					// already open.
					estilo = Entorno.atributo[5];
					EN_COMENTARIO = true;
				} else if ( !EN_COMENTARIO
						&& pos_char+3 <= txt.getDocument().getLength()
						&& ( txt.getText(pos_char,3).equals("---")
								|| txt.getText(pos_char,3).equals("***") )) {
					estilo = Entorno.atributo[5];
					inTokenNull = false;
				} else if ( inTokenNull && !EN_COMENTARIO && !PAREN_ABRIR_FINAL_COMM) {
					// After a comment closes, the closing parenthesis keeps the comment style,
					// because this branch is skipped for that token.
					estilo = Entorno.atributo[0];
				}
				// Whitespace tokens keep their attributes but still advance the offset.
				if (!sepPalabra.contains(token)) {
					txt.getStyledDocument().setCharacterAttributes(pos_char,len_token, estilo, false);
				}
				pos_char += len_token;
				c++;
			}
		} catch (BadLocationException e) {
			// Caught in reconocerVentana, which resets the text instead of letting the thread
			// fail.
			throw new MaudeException("Error: "+e.getMessage());
		}
	}

}
