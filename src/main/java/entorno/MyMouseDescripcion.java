/*
 * Shows a short help text in the status bar label of a shared Entorno while the mouse pointer
 * rests on a menu, menu item, toolbar button or popup-menu entry, and restores a "press F1" prompt
 * when the pointer leaves. mouseEntered identifies the component by comparing the event source by
 * reference with fields of entorno's menuBar, toolBar, subToolBar and menuEmergente. It picks
 * English or Spanish text from Entorno.isIngles() at each event. The tests are separate ifs rather
 * than an else-if chain, so all of them run on each entry and a later match would overwrite an
 * earlier one.
 */
package entorno;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Implementing MaudeEditorConstantes lets the tab index PESTANA_RESULT be used unqualified below.
 * Extending MouseAdapter means only the enter and exit callbacks are overridden, so the other
 * mouse events do nothing here.
 */
public class MyMouseDescripcion extends MouseAdapter
	implements MaudeEditorConstantes {

	/**
	 * The fields of this object are read afresh on every event rather than cached. Its menuBar,
	 * toolBar, subToolBar, menuEmergente, ventanaLog and barraEstado fields must all be set before
	 * the first mouse event arrives, or the dereferences below throw NullPointerException.
	 */
	private Entorno entorno;

	/**
	 * Only stores the environment and touches none of its components. The listener can therefore
	 * be built before the bars exist, as long as they are in place before any event is delivered.
	 */
	public MyMouseDescripcion(Entorno entorno) {
		super();
		this.entorno = entorno;
	}

	/**
	 * Compares with ==, so only the exact component instances held in the bars match; another
	 * component with the same label does not. A component that matches none of the tests leaves
	 * the label as it was. Top-level menus get a run of spaces instead of a description.
	 */
	public void mouseEntered(MouseEvent e) {

		// Cuando está por encima de la barra de Menus

		if (e.getSource() == entorno.menuBar.archivoMenu ||
			e.getSource() == entorno.menuBar.edicionMenu ||
			e.getSource() == entorno.menuBar.busqueda ||
			e.getSource() == entorno.menuBar.maudeMenu ||
			e.getSource() == entorno.menuBar.ayudaMenu)
			entorno.barraEstado.etiquetaAyuda.setText("                   ");

		// The language is read at each entry, so a change of language shows at the next hover.
		// Both branches test the same components in the same order, so a new component needs a
		// test in each branch.
		if (Entorno.isIngles()) {
			// A menu item and its toolbar button share one text, so the help reads the same
			// whichever way the action is reached.
			if (e.getSource() == entorno.menuBar.nuevoMenuItem ||
				e.getSource() == entorno.toolBar.b_nuevo)
				entorno.barraEstado.etiquetaAyuda.setText("Create a new file ");
			if (e.getSource() == entorno.menuBar.abrirMenuItem ||
				e.getSource() == entorno.toolBar.b_abrir)
				entorno.barraEstado.etiquetaAyuda.setText("Open an existing file ");
			if (e.getSource() == entorno.menuBar.guardarMenuItem ||
				e.getSource() == entorno.toolBar.b_salvar)
				entorno.barraEstado.etiquetaAyuda.setText("Save the active file ");
			if (e.getSource() == entorno.menuBar.guardarComoMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Save the active file with a new name ");
			if (e.getSource() == entorno.menuBar.pageSetupMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Page setup ");
			if (e.getSource() == entorno.menuBar.imprimirMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Print the active file ");
			if (e.getSource() == entorno.menuBar.cerrarMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Close the active file");
			if (e.getSource() == entorno.menuBar.salirMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Quit the application (prompts to save files) ");
			if (e.getSource() == entorno.menuBar.deshacerMenuItem ||
				e.getSource() == entorno.toolBar.b_deshacer)
				entorno.barraEstado.etiquetaAyuda.setText("Undo the last action ");
			if (e.getSource() == entorno.menuBar.rehacerMenuItem ||
				e.getSource() == entorno.toolBar.b_rehacer)
				entorno.barraEstado.etiquetaAyuda.setText("Redo the previously undone action ");
			// Cut, copy, paste, find and replace each match three sources: the menu-bar item, the
			// toolbar button and the popup-menu entry.
			if (e.getSource() == entorno.menuBar.cortarMenuItem ||
				e.getSource() == entorno.toolBar.b_cortar ||
				e.getSource() == entorno.menuEmergente.cortar)
				entorno.barraEstado.etiquetaAyuda.setText("Cut the selection and put it on the clipboard ");
			if (e.getSource() == entorno.menuBar.copiarMenuItem ||
				e.getSource() == entorno.toolBar.b_copiar ||
				e.getSource() == entorno.menuEmergente.copiar)
				entorno.barraEstado.etiquetaAyuda.setText("Copy the selection and put it on the clipboard ");
			if (e.getSource() == entorno.menuBar.pegarMenuItem ||
				e.getSource() == entorno.toolBar.b_pegar ||
				e.getSource() == entorno.menuEmergente.pegar)
				entorno.barraEstado.etiquetaAyuda.setText("Insert the clipboard's contents ");
			if (e.getSource() == entorno.menuBar.seleccionarTodoMenuItem ||
				e.getSource() == entorno.menuEmergente.seleccionarTodo)
				entorno.barraEstado.etiquetaAyuda.setText("Selects the entire document ");
			if (e.getSource() == entorno.menuBar.preferenciasMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Set preferences ");
			if (e.getSource() == entorno.menuBar.buscar ||
				e.getSource() == entorno.toolBar.b_buscar ||
				e.getSource() == entorno.menuEmergente.buscar)
				entorno.barraEstado.etiquetaAyuda.setText("Find the specified text ");
			if (e.getSource() == entorno.menuBar.reemplazar ||
				e.getSource() == entorno.toolBar.b_reemplazar ||
				e.getSource() == entorno.menuEmergente.reemplazar)
				entorno.barraEstado.etiquetaAyuda.setText("Replace the specificed text");
			if (e.getSource() == entorno.menuBar.irLinea ||
				e.getSource() == entorno.menuEmergente.irLinea)
				entorno.barraEstado.etiquetaAyuda.setText("Go to the specified line ");
			// From here on most buttons compared are fields of subToolBar rather than toolBar.
			if (e.getSource() == entorno.menuBar.displayGrafoMenuItem ||
				e.getSource() == entorno.subToolBar.b_DisplayGrafo)
				entorno.barraEstado.etiquetaAyuda.setText("Display the graph of modules");
			if (e.getSource() == entorno.menuBar.displayGrafoTiposMenuItem ||
				e.getSource() == entorno.subToolBar.b_DisplayGrafoTipos)
				entorno.barraEstado.etiquetaAyuda.setText("Display the graph of sorts and classes of the current module ");
			if (e.getSource() == entorno.menuBar.displayInformacionMenuItem ||
				e.getSource() == entorno.subToolBar.b_Show)
				entorno.barraEstado.etiquetaAyuda.setText("Display information about the current module ");
			if (e.getSource() == entorno.menuBar.mandarComandoMenuItem ||
				e.getSource() == entorno.subToolBar.b_Reescritura)
				entorno.barraEstado.etiquetaAyuda.setText("Send the command to Maude");
			if (e.getSource() == entorno.menuBar.mandarDirectMenuItem ||
				e.getSource() == entorno.toolBar.b_EnvioDirecto ||
				e.getSource() == entorno.menuEmergente.enviarMaude)
				entorno.barraEstado.etiquetaAyuda.setText("Send the current file to Maude");
			// This button has no menu-bar counterpart, and its text is not fixed. It is built at
			// hover time from the tab then selected in entorno.ventanaLog, so it follows tab
			// changes without further wiring.
			if (e.getSource() == entorno.subToolBar.b_guardar) {
				String s = "Emulator";
				int i = entorno.ventanaLog.tabbedPane.getSelectedIndex();
				// Only the Result tab switches the text to "Result". Any other index, or -1 when no
				// tab is selected, keeps "Emulator".
				if (i == PESTANA_RESULT) {
					s = "Result";
				}
				// For example, with the tab at index PESTANA_RESULT selected this gives "Save
				// Result in a file"; any other tab gives "Save Emulator in a file".
				entorno.barraEstado.etiquetaAyuda.setText("Save " + s +
					" in a file");
			}
			if (e.getSource() == entorno.menuBar.iniciarCoreMenuItem ||
				e.getSource() == entorno.subToolBar.b_InitCore)
				entorno.barraEstado.etiquetaAyuda.setText("Init Core Maude ");
			if (e.getSource() == entorno.menuBar.iniciarFullMenuItem ||
				e.getSource() == entorno.subToolBar.b_InitFull)
				entorno.barraEstado.etiquetaAyuda.setText("Init Full Maude ");
			if (e.getSource() == entorno.menuBar.finalizarCoreMenuItem ||
				e.getSource() == entorno.subToolBar.b_ExitMaude)
				entorno.barraEstado.etiquetaAyuda.setText("Quit Maude");
			if (e.getSource() == entorno.menuBar.mandarLoopInitMenuItem ||
				e.getSource() == entorno.subToolBar.b_loop_init)
				entorno.barraEstado.etiquetaAyuda.setText("Restart Full Maude ");
			if (e.getSource() == entorno.menuBar.clearErrorsMenuItem ||
				e.getSource() == entorno.subToolBar.b_clearErrors)
				entorno.barraEstado.etiquetaAyuda.setText("Clear error messages ");
			if (e.getSource() == entorno.menuBar.iniciarTraza ||
				e.getSource() == entorno.subToolBar.b_Traza)
				entorno.barraEstado.etiquetaAyuda.setText("Set the trace on or off ");
			if (e.getSource() == entorno.menuBar.iniciarDepurador ||
				e.getSource() == entorno.subToolBar.b_Depurador)
				entorno.barraEstado.etiquetaAyuda.setText("Set the debugger on or off");
			if (e.getSource() == entorno.menuBar.ayudaMaude2MenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Show help on Maude 2.0");
			if (e.getSource() == entorno.menuBar.ayudaWorkMenuItem ||
				e.getSource() == entorno.toolBar.b_ayuda)
				entorno.barraEstado.etiquetaAyuda.setText("Show help on Maude Workstation ");
			if (e.getSource() == entorno.menuBar.acercadeMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Show program information and version number ");
		}
		else {
			// Spanish texts for the same set of components, tested in the same order as in the
			// English branch.
			if (e.getSource() == entorno.menuBar.nuevoMenuItem ||
				e.getSource() == entorno.toolBar.b_nuevo)
				entorno.barraEstado.etiquetaAyuda.setText("Crear un nuevo fichero ");
			if (e.getSource() == entorno.menuBar.abrirMenuItem ||
				e.getSource() == entorno.toolBar.b_abrir)
				entorno.barraEstado.etiquetaAyuda.setText("Abrir un fichero existente ");
			if (e.getSource() == entorno.menuBar.guardarMenuItem ||
				e.getSource() == entorno.toolBar.b_salvar)
				entorno.barraEstado.etiquetaAyuda.setText("Salvar el fichero activo ");
			if (e.getSource() == entorno.menuBar.guardarComoMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Salvar el fichero activo con un nuevo nombre ");
			if (e.getSource() == entorno.menuBar.pageSetupMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Configurar página ");
			if (e.getSource() == entorno.menuBar.imprimirMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Imprimir el fichero activo ");
			if (e.getSource() == entorno.menuBar.cerrarMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Cerrar el fichero activo");
			if (e.getSource() == entorno.menuBar.salirMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Cerrar la aplicación (preguntar salvar) ");
			if (e.getSource() == entorno.menuBar.deshacerMenuItem ||
				e.getSource() == entorno.toolBar.b_deshacer)
				entorno.barraEstado.etiquetaAyuda.setText("Deshacer la última acción ");
			if (e.getSource() == entorno.menuBar.rehacerMenuItem ||
				e.getSource() == entorno.toolBar.b_rehacer)
				entorno.barraEstado.etiquetaAyuda.setText("Rehacer la última acción deshecha ");
			if (e.getSource() == entorno.menuBar.cortarMenuItem ||
				e.getSource() == entorno.toolBar.b_cortar ||
				e.getSource() == entorno.menuEmergente.cortar)
				entorno.barraEstado.etiquetaAyuda.setText("Cortar la selección y ponerla en el portapapeles ");
			if (e.getSource() == entorno.menuBar.copiarMenuItem ||
				e.getSource() == entorno.toolBar.b_copiar ||
				e.getSource() == entorno.menuEmergente.copiar)
				entorno.barraEstado.etiquetaAyuda.setText("Copiar la selección y ponerla en el portapapeles ");
			if (e.getSource() == entorno.menuBar.pegarMenuItem ||
				e.getSource() == entorno.toolBar.b_pegar ||
				e.getSource() == entorno.menuEmergente.pegar)
				entorno.barraEstado.etiquetaAyuda.setText("Insertar el contenido del portapapeles ");
			if (e.getSource() == entorno.menuBar.seleccionarTodoMenuItem ||
				e.getSource() == entorno.menuEmergente.seleccionarTodo)
				entorno.barraEstado.etiquetaAyuda.setText("Seleccionar todo el documento ");
			if (e.getSource() == entorno.menuBar.preferenciasMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Establecer Preferencias ");
			if (e.getSource() == entorno.menuBar.buscar ||
				e.getSource() == entorno.toolBar.b_buscar ||
				e.getSource() == entorno.menuEmergente.buscar)
				entorno.barraEstado.etiquetaAyuda.setText("Buscar el texto especificado ");
			if (e.getSource() == entorno.menuBar.reemplazar ||
				e.getSource() == entorno.toolBar.b_reemplazar ||
				e.getSource() == entorno.menuEmergente.reemplazar)
				entorno.barraEstado.etiquetaAyuda.setText("Reemplazar el texto especificado ");
			if (e.getSource() == entorno.menuBar.irLinea ||
				e.getSource() == entorno.menuEmergente.irLinea)
				entorno.barraEstado.etiquetaAyuda.setText("Ir a una línea especificada ");
			if (e.getSource() == entorno.menuBar.displayGrafoMenuItem ||
				e.getSource() == entorno.subToolBar.b_DisplayGrafo)
				entorno.barraEstado.etiquetaAyuda.setText("Representar el grafo de módulos ");
			if (e.getSource() == entorno.menuBar.displayGrafoTiposMenuItem ||
				e.getSource() == entorno.subToolBar.b_DisplayGrafoTipos)
				entorno.barraEstado.etiquetaAyuda.setText("Representar el grafo de tipos y clases del modulo actual ");
			if (e.getSource() == entorno.menuBar.displayInformacionMenuItem ||
				e.getSource() == entorno.subToolBar.b_Show)
				entorno.barraEstado.etiquetaAyuda.setText("Mostrar informacion de los módulos ");
			if (e.getSource() == entorno.menuBar.mandarComandoMenuItem ||
				e.getSource() == entorno.subToolBar.b_Reescritura)
				entorno.barraEstado.etiquetaAyuda.setText("Enviar un comando a Maude");
			if (e.getSource() == entorno.menuBar.mandarDirectMenuItem ||
				e.getSource() == entorno.toolBar.b_EnvioDirecto ||
				e.getSource() == entorno.menuEmergente.enviarMaude)
				entorno.barraEstado.etiquetaAyuda.setText("Enviar fichero a Maude");
			// Same tab rule as the English branch: the Result tab gives "Resultado", anything
			// else, -1 included, gives "Emulador".
			if (e.getSource() == entorno.subToolBar.b_guardar) {
				String s = "Emulador";
				int i = entorno.ventanaLog.tabbedPane.getSelectedIndex();
				if (i == PESTANA_RESULT) {
					s = "Resultado";
				}
				// With the result tab selected this reads "Salvar Resultado en un fichero";
				// otherwise it reads "Salvar Emulador en un fichero".
				entorno.barraEstado.etiquetaAyuda.setText("Salvar " + s +
					" en un fichero");
			}
			if (e.getSource() == entorno.menuBar.iniciarCoreMenuItem ||
				e.getSource() == entorno.subToolBar.b_InitCore)
				entorno.barraEstado.etiquetaAyuda.setText("Iniciar Core Maude ");
			if (e.getSource() == entorno.menuBar.iniciarFullMenuItem ||
				e.getSource() == entorno.subToolBar.b_InitFull)
				entorno.barraEstado.etiquetaAyuda.setText("Iniciar Full Maude ");
			if (e.getSource() == entorno.menuBar.finalizarCoreMenuItem ||
				e.getSource() == entorno.subToolBar.b_ExitMaude)
				entorno.barraEstado.etiquetaAyuda.setText("Parar el proceso Maude ");
			// The two languages need not say the same thing. This Spanish text names the command,
			// while the English branch describes it as a restart.
			if (e.getSource() == entorno.menuBar.mandarLoopInitMenuItem ||
				e.getSource() == entorno.subToolBar.b_loop_init)
				entorno.barraEstado.etiquetaAyuda.setText("Loop init ");
			if (e.getSource() == entorno.menuBar.clearErrorsMenuItem ||
				e.getSource() == entorno.subToolBar.b_clearErrors)
				entorno.barraEstado.etiquetaAyuda.setText("Limpiar mensajes de error ");
			if (e.getSource() == entorno.menuBar.iniciarTraza ||
				e.getSource() == entorno.subToolBar.b_Traza)
				entorno.barraEstado.etiquetaAyuda.setText("Activar o desactivar la traza ");
			if (e.getSource() == entorno.menuBar.iniciarDepurador ||
				e.getSource() == entorno.subToolBar.b_Depurador)
				entorno.barraEstado.etiquetaAyuda.setText("Activar o desactivar la depuración ");
			if (e.getSource() == entorno.menuBar.ayudaMaude2MenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Mostrar ayuda sobre Maude ");
			if (e.getSource() == entorno.menuBar.ayudaWorkMenuItem ||
				e.getSource() == entorno.toolBar.b_ayuda)
				entorno.barraEstado.etiquetaAyuda.setText("Mostrar ayuda sobre Maude Workstation ");
			if (e.getSource() == entorno.menuBar.acercadeMenuItem)
				entorno.barraEstado.etiquetaAyuda.setText("Escribir información y versión del programa ");
		}
	}

	/**
	 * Resets the label when the pointer leaves any component this listener is on, top-level menus
	 * included, whatever text the entry set. An unlisted component leaves the label untouched on
	 * entry, so this reset is what keeps help text from staying after the pointer moves on.
	 */
	public void mouseExited(MouseEvent e) {
		// The language is again read at the moment of the event, so the prompt matches the
		// language of the texts mouseEntered shows.
		if (Entorno.isIngles())
			entorno.barraEstado.etiquetaAyuda.setText("For Help, press F1 ");
		else
			entorno.barraEstado.etiquetaAyuda.setText("Presionar F1 para obtener ayuda ");
	}
}
