/*
 * Displays information about one loaded module in a modal dialog: either text fetched from the
 * interpreter through the log window with show module or show all commands, or numbered lists of
 * sorts, operators, memberships, equations, rules, labels, messages and classes read from the
 * module database. The constructor builds two toolbars and a read-only text panel, fills the
 * module combo from the database and, if the log window reports that execution is running, calls
 * its hacerCtrlC first. actionPerformed dispatches on the event source, and every click enables
 * the save button, which writes the panel text to a file picked with the owner's shared file
 * chooser. Showing a whole module sets a flag, so that closing the dialog sends a select command
 * for the module that was current when the dialog opened.
 */
package entorno.emulador;

import entorno.ClaseTexto;
import entorno.Entorno;
import entorno.MaudeEditorConstantes;
import entorno.MaudeException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;


public class ClaseDialogoMostrar 
	extends JDialog
	implements ActionListener, MaudeEditorConstantes {

	/**
	 * Owning window, and the source of everything the dialog uses: the log window that talks to
	 * the interpreter, the module database, the main sub-toolbar, the debugger bar and the shared
	 * file chooser.
	 */
	private Entorno entorno;

	private JButton bModulo;
	private JButton bModuloAll;
	private JButton bTipos;
	private JButton bOperadores;
	private JButton bAxiomas;
	private JButton bEcuaciones;
	private JButton bReglas;
	private JButton bGuardar;
	private JButton bEtiquetas;
	private JButton bMensajes;
	private JButton bClases;
	private JLabel labelEleccion;

	/**
	 * Every action reads its selected item as the module name, so all lists and show commands
	 * follow the current selection.
	 */
	private JComboBox cEleccionModulo;
	/**
	 * Output area for every action; the save button writes whatever text it holds at that moment.
	 */
	private ClaseTexto panelMuestra;

	/**
	 * Module name read from the main sub-toolbar's combo when the dialog is built; the close
	 * handler uses it to restore the selection in the interpreter.
	 */
	private String  nomModuloAct;
	
	/**
	 * Set only by the Module and All buttons, because only those send commands that can change the
	 * interpreter's selected module; the close handler checks it.
	 */
	private boolean pulsadoShowModule = false;
	


	/**
	 * Modal dialog (second super argument true), so the owner is blocked until it closes.
	 */
	public ClaseDialogoMostrar(Entorno unEntorno) {
		super(unEntorno, true);
		entorno = unEntorno;

		// Captured before anything else runs, so it records the module that was active before any
		// show command from this dialog.
		nomModuloAct = (String)entorno.subToolBar.cEleccionModulo.getSelectedItem();
		
		// Interrupts a running execution before the dialog can send its own commands through the
		// same log window.
		if( entorno.ventanaLog.isEjecutandoseMaude() ) {
			entorno.ventanaLog.hacerCtrlC();
		}

		JToolBar toolBarMostrar = new JToolBar(); 
		toolBarMostrar.setFloatable(false);

		bTipos = new JButton("Sorts",
				new ImageIcon(entorno.getRutaWeb("/entorno/imagenes/tipos.gif")));
		bTipos.setToolTipText("Show sorts");
		bTipos.setBorderPainted(false);
		bTipos.addActionListener(this);
		toolBarMostrar.add(bTipos);
		
		bOperadores = new JButton("Opers",
				new ImageIcon(entorno.getRutaWeb("/entorno/imagenes/opers.gif")));
		bOperadores.setToolTipText("Show operators");
		bOperadores.setBorderPainted(false);
		bOperadores.addActionListener(this);
		toolBarMostrar.add(bOperadores);

		toolBarMostrar.addSeparator();
		bAxiomas = new JButton("Mb",
				new ImageIcon(entorno.getRutaWeb("/entorno/imagenes/axiomasMiembro.gif")));
		bAxiomas.setToolTipText("Show memberShips");
		bAxiomas.setBorderPainted(false);
		bAxiomas.addActionListener(this);
		toolBarMostrar.add(bAxiomas);

		bEcuaciones = new JButton("Eqs",
				new ImageIcon(entorno.getRutaWeb("/entorno/imagenes/ecuaciones.gif")));
		bEcuaciones.setToolTipText("Show equations");
		bEcuaciones.setBorderPainted(false);
		bEcuaciones.addActionListener(this);
		toolBarMostrar.add(bEcuaciones);

		bReglas = new JButton("Rules",
				new ImageIcon(entorno.getRutaWeb("/entorno/imagenes/reglas.gif")));
		bReglas.setToolTipText("Show rules");
		bReglas.setBorderPainted(false);
		bReglas.addActionListener(this);
		toolBarMostrar.add(bReglas);

		toolBarMostrar.addSeparator();
		bEtiquetas = new JButton("Labels",
				new ImageIcon(entorno.getRutaWeb("/entorno/imagenes/etiquetas.gif")));
		bEtiquetas.setToolTipText("Show labels");
		bEtiquetas.setBorderPainted(false);
		bEtiquetas.addActionListener(this);
		toolBarMostrar.add(bEtiquetas);

		// Messages and Classes exist only when the database is not core; otherwise bMensajes and
		// bClases stay null, and the == source checks in actionPerformed simply never match them.
		if (!entorno.baseDatosMaude.isCoreMaude()) {
			toolBarMostrar.addSeparator();
			bMensajes = new JButton("Msges",
					new ImageIcon(entorno.getRutaWeb("/entorno/imagenes/mensajes.gif")));
			bMensajes.setToolTipText("Show messages");
			bMensajes.setBorderPainted(false);
			bMensajes.addActionListener(this);
			toolBarMostrar.add(bMensajes);

			bClases = new JButton("Classes",
					new ImageIcon(entorno.getRutaWeb("/entorno/imagenes/clases.gif")));
			bClases.setToolTipText("Show classes");
			bClases.setBorderPainted(false);
			bClases.addActionListener(this);
			toolBarMostrar.add(bClases);
		}

		JToolBar toolBarEleccionModulo = new JToolBar();

		bGuardar = new JButton(new ImageIcon(entorno.getRutaWeb("/entorno/imagenes/guardar.gif")));
		bGuardar.setToolTipText("Save module");
		bGuardar.addActionListener(this);
		bGuardar.setBorderPainted(false);
		// Stays disabled until some action has put text in the panel, since there is nothing to
		// save before that.
		bGuardar.setEnabled(false);
		toolBarEleccionModulo.add(bGuardar);

		toolBarEleccionModulo.addSeparator();

		toolBarEleccionModulo.setFloatable(false);

		bModulo = new JButton("Module", 
				new ImageIcon(entorno.getRutaWeb("/entorno/imagenes/modulo.gif")));
		bModulo.setToolTipText("Show module");
		bModulo.setBorderPainted(false);
		bModulo.addActionListener(this);
		toolBarEleccionModulo.add(bModulo);

		bModuloAll = new JButton("All",
				new ImageIcon(entorno.getRutaWeb("/entorno/imagenes/allModulo.gif")));
		bModuloAll.setToolTipText("Show all from module");
		bModuloAll.setBorderPainted(false);
		bModuloAll.addActionListener(this);
		toolBarEleccionModulo.add(bModuloAll);

		cEleccionModulo = new JComboBox();
		
		labelEleccion = new JLabel("Module: ");
		cEleccionModulo.setToolTipText(
				"Select the module to show ");

		JPanel panelJCombo = new JPanel();
		panelJCombo.add(labelEleccion);
		panelJCombo.add(cEleccionModulo);

		// The set holds module nodes; only their names go into the combo, and getModulo later maps
		// a chosen name back to its node.
		Iterator it = entorno.baseDatosMaude.getCjtoModulos().iterator();

		while( it.hasNext() ) {
			cEleccionModulo.addItem(((nodoMODULO)it.next()).getNombreModulo());

		}

		// Preselects the module that is current in the main window, so the first click shows that
		// module without a manual choice.
		cEleccionModulo.setSelectedItem(
				entorno.subToolBar.getModuloActual());
		toolBarEleccionModulo.add(panelJCombo);

		panelMuestra = new ClaseTexto(entorno);
		// Removing the editing listeners, turning off undo/redo and making the panel non-editable
		// turn the editor component into a display-only view that still supports colorearTexto
		// highlighting.
		panelMuestra.removeKeyListener(panelMuestra.listenerKey);
		panelMuestra.removeCaretListener(panelMuestra.listenerCaret);
		panelMuestra.removeMouseListener(panelMuestra.listenerRaton);
		panelMuestra.setDisabledDeshacerRehacer();
		panelMuestra.setEditable(false);

		JScrollPane panelScroll = new JScrollPane(panelMuestra);

		getContentPane().add(toolBarEleccionModulo, BorderLayout.NORTH);
		getContentPane().add(panelScroll, BorderLayout.CENTER);
		getContentPane().add(toolBarMostrar, BorderLayout.SOUTH);

		setSize(650, 400);
		setTitle("Show information ");
		setLocationRelativeTo(entorno);

		// On close, re-select the module that was active before showing a module
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				// Nothing is sent unless Module or All was pressed, because the list buttons only
				// read the database and never change the interpreter's selected module.
				if(pulsadoShowModule) {
					// Mode 2 is the one the confirmation prompts call Full Maude; in it, names
					// ending in " (F)" need the parenthesized form.
					if(entorno.ventanaLog.ejecutandoMaude == 2){
						// The suffix " (F)" is exactly 4 characters, so for "FOO (F)" the
						// substring is "FOO" and the command sent is "(select FOO .)". Other names
						// get a plain "select FOO ." instead.
						if (nomModuloAct.endsWith(" (F)")) {
							entorno.ventanaLog.envioDirecto(new StringBuffer().
									append("(select ").
									append(nomModuloAct.substring(0, nomModuloAct.length()-4)).
									append(" .)\n")
									.toString());
						}
						else {
							
							entorno.ventanaLog.envioDirecto(new StringBuffer()
									.append("select ")
									.append(nomModuloAct)
									.append(" .\n")
									.toString());

						}
					}
					else{
						
						entorno.ventanaLog.envioDirecto(new StringBuffer()
								.append("select ")
								.append(nomModuloAct)
								.append(" .\n")
								.toString());

					}
					
					
				}	
						
			}
		});		

		// Labels are built in English first and then overwritten here when the environment is set
		// to Spanish.
		if(Entorno.isEspañol()) 
			this.setLanguageSpanish();	


	}

	/**
	 * Relabels the text and tooltips of the already built components; it must run after the
	 * constructor has created them all, or the calls would hit null fields.
	 */
	private void setLanguageSpanish(){
		bTipos.setText("Tipos");
		bTipos.setToolTipText("Mostrar tipos");

		bOperadores.setText("Opers");
		bOperadores.setToolTipText("Mostrar operadores");

		bAxiomas.setText("Mb");
		bAxiomas.setToolTipText("Mostrar axiomas");

		bEcuaciones.setText("Eqs");
		bEcuaciones.setToolTipText("Mostrar ecuaciones");

		bReglas.setText("Reglas");
		bReglas.setToolTipText("Mostrar reglas");

		cEleccionModulo.setToolTipText("Selecciona el modulo a mostrar ");

		bModulo.setText("Modulo");
		bModulo.setToolTipText("Mostrar modulo");

		bModuloAll.setText("Todo");
		bModuloAll.setToolTipText("Mostrar todo del modulo");

		setTitle("Mostrar información");

		labelEleccion.setText("Modulo: ");
		bEtiquetas.setText("Etiq");
		bEtiquetas.setToolTipText("Mostrar etiquetas");

		// The same guard as in the constructor, since bMensajes and bClases are null when the
		// database is core.
		if (!entorno.baseDatosMaude.isCoreMaude()) {
			bMensajes.setToolTipText("Mostrar mensajes");
			bMensajes.setText("Msges");
			bClases.setToolTipText("Mostrar clases");
			bClases.setText("Clases");
		}

	}


	/**
	 * The branches are independent ifs keyed on the event source, so exactly one runs per click.
	 * Save is enabled first on every event, including the save button itself, and guardarTxtADisco
	 * disables it again once it has run.
	 */
	public void actionPerformed(ActionEvent ev) {
		bGuardar.setEnabled(true);

		if (ev.getSource() == bModulo) {
			panelMuestra.setText("");
			String todo = "";
			pulsadoShowModule = true;

			nodoMODULO modulo = entorno.baseDatosMaude.getModulo(
					(String) cEleccionModulo.getSelectedItem());

			// The panel was already cleared, so an unknown name leaves it empty; the exception is
			// unchecked, because actionPerformed declares none.
			if (modulo == null) {
				throw new MaudeException("Error: El modulo " + 
						cEleccionModulo.getSelectedItem()
						+ " no se encuentra en la base de datos");
			}
			// Modules flagged as Full Maude use the parenthesized command form; the rest go
			// through the core path below, which may ask first.
			if(modulo.isFullMaude()) {
				todo = entorno.ventanaLog.obtenerContenidoModulo(new StringBuffer().
						append("(show module ").
						append(modulo.getNombreModulo()).
						append(" .)\n").toString());

			}else{
				// r stays YES when no question is asked, so the show command runs directly. Only YES
				// proceeds. NO or closing the prompt leaves the panel empty.
				int r = JOptionPane.YES_OPTION;
				// The question is asked only in mode 2 and only for modules other than FULL-MAUDE;
				// showing FULL-MAUDE itself does not leave that mode.
				if(entorno.ventanaLog.ejecutandoMaude == 2 && !modulo.getNombreModulo().equals("FULL-MAUDE")){
					if(Entorno.isIngles())
						r = JOptionPane.showConfirmDialog(entorno, "If you select a core maude module, you're going to \n"+
							"exit Full Maude and come into Core Maude. \n"+
							"Are you sure? \n\n"+
							"Note: To return Full Maude press loop init.  ","Warning ...",JOptionPane.YES_NO_OPTION);

					else
						r = JOptionPane.showConfirmDialog(entorno, "Si seleccionas un modulo de core maude, vas a \n"+
							"salir de Full Maude y entrar en Core Maude. \n"+
							"¿Estas seguro? \n\n"+
							"Nota: Para volver a Full Maude pulsar loop init.  ","Advertencia ...",JOptionPane.YES_NO_OPTION);

				}
				if(r == JOptionPane.YES_OPTION){
					todo = entorno.ventanaLog.obtenerContenidoModulo(new StringBuffer().
							append("show module ").
							append(modulo.getNombreModulo()).
							append(" .\n").toString());
					// After showing a core module other than FULL-MAUDE, the mode is set to 1, and
					// the debugger bar and main window title are refreshed to match.
					if(!modulo.getNombreModulo().equals("FULL-MAUDE")){
						entorno.ventanaLog.ejecutandoMaude = 1;
						entorno.depuradorBar.actualizarDepurador();
						entorno.setTitle("Maude Workstation v1.0 - Core Maude");
					}
				}
			}

			panelMuestra.setText(todo);
			panelMuestra.colorearTexto();

		}

		// Same flow as the Module branch but with show all; the same flag is set, so closing also
		// restores the earlier selection.
		if (ev.getSource() == bModuloAll) {
			panelMuestra.setText("");
			String todo = "";
			pulsadoShowModule = true;

			nodoMODULO modulo = entorno.baseDatosMaude.getModulo(
					(String) cEleccionModulo.getSelectedItem());

			if (modulo == null) {
				throw new MaudeException("Error: El modulo " + 
						cEleccionModulo.getSelectedItem()
						+ " no se encuentra en la base de datos");
			}
			
			if(modulo.isFullMaude()) {
				todo = entorno.ventanaLog.obtenerContenidoModulo(new StringBuffer().
						append("(show all ").
						append(modulo.getNombreModulo()).
						append(" .)\n").toString());
			}
			else{
				int r = JOptionPane.YES_OPTION;
				if(entorno.ventanaLog.ejecutandoMaude == 2 && !modulo.getNombreModulo().equals("FULL-MAUDE")){
					if(Entorno.isIngles())
						r = JOptionPane.showConfirmDialog(entorno, "If you select a core maude module, you're going to \n"+
							"exit Full Maude and come into Core Maude. \n"+
							"Are you sure? \n\n"+
							"Note: To return Full Maude press button loop init.  ","Warning ...",JOptionPane.YES_NO_OPTION);

					else
						r = JOptionPane.showConfirmDialog(entorno, "Si seleccionas un modulo de core maude, vas a \n"+
							"salir de Full Maude y entrar en Core Maude. \n"+
							"¿Estas seguro? \n\n"+
							"Nota: Para volver a Full Maude presionar vuelta atrás.  ","Advertencia ...",JOptionPane.YES_NO_OPTION);

				}
				if(r == JOptionPane.YES_OPTION){
					todo = entorno.ventanaLog.obtenerContenidoModulo(new StringBuffer().
							append("show all ").
							append(modulo.getNombreModulo()).
							append(" .\n").toString());

					// Like the Module branch, showing FULL-MAUDE keeps the current mode, and any
					// other core module switches it to 1.
					if(!modulo.getNombreModulo().equals("FULL-MAUDE")){
						entorno.ventanaLog.ejecutandoMaude = 1;
						entorno.depuradorBar.actualizarDepurador();
						entorno.setTitle("Maude Workstation v1.0 - Core Maude");


					}
				}
			}

			panelMuestra.setText(todo);
			panelMuestra.colorearTexto();

		}

		// Builds a header line plus one numbered line per sort; for module M with sorts Nat and
		// Bool this gives "sorts of M :", then "    1.  Nat" and "    2.  Bool", in the iteration
		// order of the returned collection.
		if (ev.getSource() == bTipos) {
			panelMuestra.setText("");
			String todo = new StringBuffer().append("sorts of ").append(cEleccionModulo.getSelectedItem()).append(" :\n").toString();
			Iterator it = entorno.baseDatosMaude.getTiposModulos(
					(String) cEleccionModulo.getSelectedItem()).iterator();

			// Numbering starts at 1 and goes up by one per item; an empty collection leaves only
			// the header line.
			int contador = 1;

			while (it.hasNext()) {
				todo = new StringBuffer().append(todo).append("    ").append(contador++).
				append(".  ").append(it.next()).append("\n").toString();
			}

			panelMuestra.setText(todo);
			panelMuestra.colorearTexto();
		}

		if (ev.getSource() == bOperadores) {
			panelMuestra.setText("");
			String todo = new StringBuffer().append("operators of ").
			append(cEleccionModulo.getSelectedItem()).append(" :\n").toString();

			int contador = 1;
			
			// The database result is cast to a SortedSet of operator nodes, so the lines follow
			// that set's ordering; each line shows the operator name followed by its definition.
			for( nodoOPERS constTemp:(SortedSet<nodoOPERS>) entorno.baseDatosMaude.getCjtoOpersModuloNodo(
					(String) cEleccionModulo.getSelectedItem()) ) {
				todo = new StringBuffer().append(todo).append("    ").append(contador++).
				append(".  op ").append(constTemp.getNombreOp()).append("  ").
				append(constTemp.getDefinicion()).append("\n").toString();

			}

			panelMuestra.setText(todo);
			panelMuestra.colorearTexto();
		}

		if (ev.getSource() == bAxiomas) {
			panelMuestra.setText("");
			String todo = new StringBuffer().append("MemberShips of ").
			append(cEleccionModulo.getSelectedItem()).append(" :\n").toString();
			// Memberships are appended through their own string form, like sorts, equations, rules
			// and labels below.
			Iterator it = entorno.baseDatosMaude.getCjtoAxiomasModulo(
					(String) cEleccionModulo.getSelectedItem()).iterator();

			int contador = 1;

			while (it.hasNext()) {
				todo = new StringBuffer().append(todo).append("    ").append(contador++).
				append(".  ").append(it.next()).append("\n").toString();
			}

			panelMuestra.setText(todo);
			panelMuestra.colorearTexto();
		}

		if (ev.getSource() == bEcuaciones) {
			panelMuestra.setText("");
			String todo = new StringBuffer().
			append("Equations of ").append(cEleccionModulo.getSelectedItem()).append(" :\n").toString();
			// Each equation gets one numbered line, rendered by its string form.
			Iterator it = entorno.baseDatosMaude.getCjtoEcuacionesModulo(
					(String) cEleccionModulo.getSelectedItem()).iterator();

			int contador = 1;

			while (it.hasNext()) {
				todo = new StringBuffer().append(todo).append("    ").append(contador++).
				append(".  ").append(it.next()).append("\n").toString();
			}

			panelMuestra.setText(todo);
			panelMuestra.colorearTexto();
		}

		if (ev.getSource() == bReglas) {
			panelMuestra.setText("");
			String todo = new StringBuffer().append("Rules of ").append(cEleccionModulo.getSelectedItem()).
			append(" :\n").toString();
			// Each rule gets one numbered line, rendered by its string form.
			Iterator it = entorno.baseDatosMaude.getCjtoReglasModulo(
					(String) cEleccionModulo.getSelectedItem()).iterator();

			int contador = 1;

			while (it.hasNext()) {
				todo = new StringBuffer().append(todo).append("    ").append(contador++).
				append(".  ").append(it.next()).append("\n").toString();
			}

			panelMuestra.setText(todo);
			panelMuestra.colorearTexto();
		}

		if (ev.getSource() == bEtiquetas) {
			panelMuestra.setText("");
			String todo = new StringBuffer().append("Labels of ").append(cEleccionModulo.getSelectedItem()).
			append(" :\n").toString();
			Iterator it = entorno.baseDatosMaude.getCjtoEtiquetasModulo(
					(String) cEleccionModulo.getSelectedItem()).iterator();

			int contador = 1;

			while (it.hasNext()) {
				// Label lines carry an extra space and a "label" keyword before each item.
				todo = new StringBuffer().append(todo).append("    ").append(contador++).
				append(".   label ").append(it.next()).append("\n").toString();
			}

			panelMuestra.setText(todo);
			panelMuestra.colorearTexto();
		}

		if (ev.getSource() == bGuardar) {
			guardarTxtAccion();
		} 

		if (ev.getSource() == bMensajes) {
			panelMuestra.setText("");
			String todo = new StringBuffer().append("messages of ").append(cEleccionModulo.getSelectedItem()).
			append(" :\n").toString();

			int contador = 1;
			// Reached only in non-core mode, where bMensajes exists; message nodes reuse the
			// operator node type, so they print name and definition the same way.
			for( nodoOPERS constTemp:(SortedSet<nodoOPERS>) entorno.baseDatosMaude.getCjtoMensajesModuloNodo(
					(String)cEleccionModulo.getSelectedItem()) ) {
				todo = new StringBuffer().append(todo).append("    ").append(contador++).
				append(".  msg ").append(constTemp.getNombreOp()).append("  ").
				append(constTemp.getDefinicion()).append("\n").toString();
			}

			panelMuestra.setText(todo);
			panelMuestra.colorearTexto();
		} 

		if (ev.getSource() == bClases) {
			panelMuestra.setText("");
			String todo = new StringBuffer().append("classes of ").append(cEleccionModulo.getSelectedItem()).
			append(" :\n").toString();

			int contador = 1;
			// This result is cast to a plain Set rather than a SortedSet, so class lines follow
			// whatever iteration order that set has.
			for( nodoOPERS constTemp:(Set<nodoOPERS>) entorno.baseDatosMaude.getCjtoClasesModulo(
					(String)cEleccionModulo.getSelectedItem()) ) {
				todo = new StringBuffer().append(todo).append("    ").append(contador++).
				append(".  class ").append(constTemp.getNombreOp()).append("  ").
				append(constTemp.getDefinicion()).append("\n").toString();
			}

			panelMuestra.setText(todo);
			panelMuestra.colorearTexto();
		} 

	}

	/**
	 * The text is read once, before any dialog is shown. The loop repeats the save dialog until a
	 * file is written or the user cancels; declining an overwrite shows the chooser again instead
	 * of leaving.
	 */
	private void guardarTxtAccion() {
		String todo = panelMuestra.getText();
		
		// Each save starts in the work directory, and the rescan picks up files created since the
		// chooser was last shown.
		entorno.ventanaDialogo.setCurrentDirectory(new File(Entorno.getWorkPath()));
		entorno.ventanaDialogo.rescanCurrentDirectory();
		boolean salirBucle = true;
        while (salirBucle){



			if (entorno.ventanaDialogo.showSaveDialog(this) == JFileChooser.APPROVE_OPTION ) {
				File file = entorno.ventanaDialogo.getSelectedFile();

				// A selected file that does not exist is written at once, without asking.
				if ( file != null && file.getName() != null ) {

					if (!file.exists()) {
						guardarTxtADisco(todo, file);
						salirBucle = false;
					}
					else {
						int respuesta;						
						
						if(Entorno.isIngles())
							respuesta = JOptionPane.showConfirmDialog(null, 
									"This file exists "+file.getPath()+"\n" +
									"Overwrite?" , 
									"Save as", 
									JOptionPane.YES_NO_OPTION);
						else
							respuesta = JOptionPane.showConfirmDialog(null, 
									"Este fichero existe "+file.getPath()+"\n" +
									"¿Reemplazar?" , 
									"Salvar como", 
									JOptionPane.YES_NO_OPTION);

						// Any answer other than YES, including closing the prompt, keeps
						// salirBucle true, so the chooser reappears.
						if (respuesta == JOptionPane.YES_OPTION) {
							guardarTxtADisco(todo, file);
							salirBucle = false;
						}								
					}
						

				}


			}
			else
				salirBucle = false;
		}
	}


	/**
	 * Writes the whole text through a FileWriter, which uses the platform default encoding and
	 * replaces any earlier content. Write or close failures are reported in a message dialog
	 * instead of being propagated.
	 */
	private void guardarTxtADisco(String todo, File file) {

		try{

			Writer fichero = new FileWriter(file);
			fichero.write(todo);

			if (null != fichero)
				fichero.close();
		}catch(IOException ioe) {
			JOptionPane.showMessageDialog(null, ioe.getMessage());
		}
		// Disabled whether or not the write succeeded; the next action in the dialog enables it
		// again.
		bGuardar.setEnabled(false);
	}
	
}
