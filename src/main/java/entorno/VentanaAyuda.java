/*
 * Builds the workstation's help window: a split frame with a tab holding a tree index of help
 * pages on the left and a read-only HTML pane on the right. The constructor builds one of two
 * fixed trees, Spanish or English, from BookInfo nodes whose URLs are resolved through the parent
 * Entorno, and then loads the welcome page. Selecting a tree node, switching tabs and clicking a
 * link all end in displayURL, which loads the page into the pane and records the previous one. The
 * frame starts hidden and closing it only hides it, so abrirPor shows the same instance again.
 */
package entorno;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class VentanaAyuda extends JFrame {

	/**
	 * Index tree rooted at topHHome; it is the only tab content, so tab 0 always means this tree.
	 */
	private JTree indiceHEditor;

	/**
	 * Root of the index; its BookInfo holds the welcome page URL, which cambiarUrl can replace.
	 */
	private DefaultMutableTreeNode topHHome;

	private JButton bBack;

	private JButton bActualizar;

	JEditorPane panelAyuda;

	private JTabbedPane panelIndices;

	private URL helpURL;

	/**
	 * Page recorded by displayURL before a later load. It starts null and is only ever overwritten
	 * with non-null values, so once set it keeps the most recent recorded page.
	 */
	private URL urlAnterior = null;

	/**
	 * Owning editor, used to resolve every resource path (icon and help pages) through getRutaWeb.
	 */
	private Entorno padre;

	private final int PAQUETE = 256;

	private boolean playWithLineStyle = true;

	private String lineStyle = "Horizontal";

	/**
	 * Order matters here: the tree must be filled before the JTree is built from its root, and
	 * panelIndices must exist before initializeHelp runs, because displayURL reads its selected
	 * index.
	 */
	public VentanaAyuda(Entorno peditor) {

		// The window title follows isIngles, while the tree language below follows isEspañol.
		super((Entorno.isIngles() ? "Maude Workstation help" : "Ayuda sobre Maude Workstation"));

		padre = peditor;

		setIconImage(Toolkit.getDefaultToolkit()
				.getImage(padre.getRutaWeb("/entorno/imagenes/ayuda.gif")));

		// Spanish tree when isEspañol holds; in every other case the English tree and welcome page
		// are used.
		if (Entorno.isEspañol()) {
			topHHome = new DefaultMutableTreeNode(new BookInfo("Bienvenida",
					"editor_help/editor-help_0.html"));
			createNodesEditor(topHHome);
		} else {
			topHHome = new DefaultMutableTreeNode(new BookInfo("Welcome",
					"editor_help/Ieditor-help_0.html"));
			createNodesEditorIngles(topHHome);
		}

		indiceHEditor = new JTree(topHHome);
		indiceHEditor.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		// Single selection makes getLastSelectedPathComponent name exactly the one page chosen.
		indiceHEditor.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The "Angled" client property makes the Metal look and feel draw connecting lines between
		// parent and child nodes.
		indiceHEditor.putClientProperty("JTree.lineStyle", "Angled");

		panelAyuda = new JEditorPane();
		panelAyuda.setEditable(false);
		panelAyuda.addHyperlinkListener(new MiHyperlinkListener());

		indiceHEditor.addTreeSelectionListener(new MyTreeSelectionListener());

		JScrollPane p1 = new JScrollPane(indiceHEditor);

		JScrollPane p2 = new JScrollPane(panelAyuda);

		panelIndices = new JTabbedPane();
		panelIndices.setFont(new Font("Heveltica", Font.PLAIN, 12));

		panelIndices.addTab((Entorno.isIngles() ? "Content" : "Contenido"), p1);
		// The listener is added after the first tab, so the selection change from adding that tab
		// does not trigger a page load.
		panelIndices.addChangeListener(new MyChangeListener());

		// Both sides share this minimum, so the divider cannot shrink either pane below 225 pixels
		// wide.
		Dimension minimumSize = new Dimension(225, 400);
		panelIndices.setMinimumSize(minimumSize);
		panelAyuda.setMinimumSize(minimumSize);

		panelIndices.setPreferredSize(new Dimension(225, 400));

		JSplitPane sp2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panelIndices,
				p2);
		sp2.setDividerLocation(255);

		sp2.setOneTouchExpandable(true);

		getContentPane().add(sp2, BorderLayout.CENTER);

		// Shows the welcome page so the pane is not empty the first time the window opens.
		initializeHelp(0);

		// Together with AyudaListener, closing hides the frame instead of disposing it, keeping
		// the selected node and current page for the next abrirPor.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		this.addWindowListener(new AyudaListener());

		this.setSize(790, 450);
		this.setVisible(false);
		this.setLocation(60, 60);
	}

	/**
	 * Brings the help window up on tab index 0, 1 or 2, when that tab exists. Any other value
	 * leaves the current tab as it is. setState(NORMAL) restores it if it was iconified, and
	 * toFront raises it above the editor.
	 */
	public void abrirPor(int pestana) {
		// The getTabCount guards below keep setSelectedIndex from throwing
		// IndexOutOfBoundsException when fewer tabs exist.
		if (pestana == 0)
			panelIndices.setSelectedIndex(0);
		if (pestana == 1 && panelIndices.getTabCount() > 1)
			panelIndices.setSelectedIndex(1);
		if (pestana == 2 && panelIndices.getTabCount() > 2)
			panelIndices.setSelectedIndex(2);
		this.setVisible(true);
		this.setState(NORMAL);
		this.toFront();
	}

	/**
	 * Only the root node's URL changes; it takes effect the next time the root is selected, while
	 * initializeHelp keeps loading its own fixed welcome path.
	 */
	public void cambiarUrl(URL url) {
		((BookInfo) topHHome.getUserObject()).bookURL = url;
	}

	private class AyudaListener extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			setVisible(false);
		}
	}

	private class MyChangeListener implements ChangeListener {

		/**
		 * Runs on every tab switch; on tab 0 it reshows the page of the selected tree node, if
		 * any.
		 */
		public void stateChanged(ChangeEvent e) {

			int numeroTab = panelIndices.getSelectedIndex();
			DefaultMutableTreeNode node = null;

			if (numeroTab == 0) {
				node = (DefaultMutableTreeNode) indiceHEditor
						.getLastSelectedPathComponent();
			}

			// No selected node, or any tab other than 0, falls back to the welcome page for the
			// current language.
			if (node == null) {
				initializeHelp(numeroTab);
			} else {
				BookInfo nodeInfo = (BookInfo) node.getUserObject();
				displayURL(nodeInfo.bookURL);
			}
		}
	}

	// Manage help
	private void initializeHelp(int pestana) {
		try {
			displayURL(padre
					.getRutaWeb((Entorno.isIngles() ? "/entorno/help/editor_help/Ieditor-help_0.html"
							: "/entorno/help/editor_help/editor-help_0.html")));
		} catch (Exception e) {
			throw new MaudeException(
					"Error: Could not create help URL. " + e.getMessage());
		}
	}

	/**
	 * Loads url into the pane with a wait cursor while setPage runs. On IOException it shows an
	 * error dialog and restores the cursor. Afterwards it updates urlAnterior and enables the back
	 * button once a previous page exists.
	 */
	private void displayURL(URL url) {

		URL urlPrevia = null;
		try {

			// The current page is captured before setPage replaces it, and only while the third
			// tab is selected.
			if (panelIndices.getSelectedIndex() == 2)
				urlPrevia = panelAyuda.getPage();

			panelAyuda.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			panelAyuda.setPage(url);

			panelAyuda.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		} catch (IOException ioe) {
			JOptionPane.showMessageDialog(this, "Attempted to read a bad URL: \n"
					+ url, "Attempted to read a bad URL", JOptionPane.ERROR_MESSAGE);
			ioe.printStackTrace();
			// A failed load records no previous page, so urlAnterior keeps its earlier value.
			urlPrevia = null;

			panelAyuda.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		if (urlPrevia != null)
			urlAnterior = urlPrevia;

		if (urlAnterior != null)
			bBack.setEnabled(true);
	}

	/**
	 * Pairs a tree label with a resolved page URL and serves as each tree node's user object;
	 * toString supplies the text JTree draws for the node.
	 */
	private class BookInfo {
		public String bookName;
		public URL bookURL;
		public String prefix = "/entorno/help/";
		public String prefix2 = "/entorno/";

		public BookInfo(String book, String filename) {
			bookName = book;
			// The URL is resolved once, when the node is built, so each node's target is fixed
			// when the tree is created, except the root, which cambiarUrl can change.
			bookURL = padre.getRutaWeb(prefix + filename);
		}

		/**
		 * Resolves under "/entorno/" instead of "/entorno/help/"; the int argument is not read and
		 * only selects this overload.
		 */
		public BookInfo(String book, String filename, int o) {
			bookName = book;
			bookURL = padre.getRutaWeb(prefix2 + filename);
		}

		public String toString() {
			return bookName;
		}
	}

	/**
	 * Builds the fixed Spanish index under top. category, category1 and category2 act as the
	 * current parent at depths one, two and three, and book, book1 and book2 are leaves; the order
	 * of add calls is the order shown. File names follow the section numbers, e.g.
	 * editor-help_4_4_1_1.html sits under 4 → 4.4 → 4.4.1.
	 */
	private void createNodesEditor(DefaultMutableTreeNode top) {
		DefaultMutableTreeNode category = null;
		DefaultMutableTreeNode book = null;
		DefaultMutableTreeNode category1 = null;
		DefaultMutableTreeNode book1 = null;
		DefaultMutableTreeNode category2 = null;
		DefaultMutableTreeNode book2 = null;

		// Each top-level section reuses category as the parent for the children added after it,
		// until the next top-level node replaces it.
		category = new DefaultMutableTreeNode(new BookInfo("Introducción",
				"editor_help/editor-help_1.html"));

		top.add(category);

		book = new DefaultMutableTreeNode(new BookInfo(
				"Visión general de Maude Workstation", "editor_help/editor-help_1_1.html"));
		category.add(book);

		category = new DefaultMutableTreeNode(new BookInfo("Barra de menús",
				"editor_help/editor-help_2.html"));
		top.add(category);

		category1 = new DefaultMutableTreeNode(new BookInfo("Fichero",
				"editor_help/editor-help_2_1.html"));
		category.add((category1));

		category1 = new DefaultMutableTreeNode(new BookInfo("Edición",
				"editor_help/editor-help_2_2.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Búsqueda",
				"editor_help/editor-help_2_3.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Ver",
				"editor_help/editor-help_2_4.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Ejecutar",
				"editor_help/editor-help_2_5.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Ayuda",
				"editor_help/editor-help_2_6.html"));
		category.add(category1);

		category = new DefaultMutableTreeNode(new BookInfo("Barras de herramientas",
				"editor_help/editor-help_3.html"));
		top.add(category);

		category1 = new DefaultMutableTreeNode(new BookInfo("Editor",
				"editor_help/editor-help_3_1.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Emulador",
				"editor_help/editor-help_3_2.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Traza",
				"editor_help/editor-help_3_3.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Depuración",
				"editor_help/editor-help_3_4.html"));
		category.add(category1);

		category = new DefaultMutableTreeNode(new BookInfo("Ventanas de diálogo",
				"editor_help/editor-help_4.html"));
		top.add(category);

		category1 = new DefaultMutableTreeNode(new BookInfo("Preferencias",
				"editor_help/editor-help_4_1.html"));
		category.add(category1);

		// Third-level children hang off category1, here the Preferences node, giving sections
		// 4.1.1 to 4.1.6.
		category2 = new DefaultMutableTreeNode(new BookInfo("Rutas",
				"editor_help/editor-help_4_1_1.html"));
		category1.add(category2);

		category2 = new DefaultMutableTreeNode(new BookInfo("Fuentes",
				"editor_help/editor-help_4_1_2.html"));
		category1.add(category2);

		category2 = new DefaultMutableTreeNode(new BookInfo("Resaltado sintáctico",
				"editor_help/editor-help_4_1_3.html"));
		category1.add(category2);

		category2 = new DefaultMutableTreeNode(new BookInfo("Colores",
				"editor_help/editor-help_4_1_4.html"));
		category1.add(category2);

		category2 = new DefaultMutableTreeNode(new BookInfo("Idiomas",
				"editor_help/editor-help_4_1_5.html"));
		category1.add(category2);

		category2 = new DefaultMutableTreeNode(new BookInfo("Avanzado",
				"editor_help/editor-help_4_1_6.html"));
		category1.add(category2);

		category1 = new DefaultMutableTreeNode(new BookInfo("Envío de comandos",
				"editor_help/editor-help_4_2.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Mostrar información",
				"editor_help/editor-help_4_3.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Mostrar grafo de módulos",
				"editor_help/editor-help_4_4.html"));
		category.add(category1);

		// The graph dialogs go one level deeper: category2 becomes the menu-bar parent for two
		// leaf pages before the toolbars are added as siblings.
		category2 = new DefaultMutableTreeNode(new BookInfo("Barra de menús",
				"editor_help/editor-help_4_4_1.html"));
		category1.add(category2);

		book2 = new DefaultMutableTreeNode(new BookInfo("Fichero",
				"editor_help/editor-help_4_4_1_1.html"));
		category2.add(book2);

		book2 = new DefaultMutableTreeNode(new BookInfo("Ver",
				"editor_help/editor-help_4_4_1_2.html"));
		category2.add(book2);

		book1 = new DefaultMutableTreeNode(new BookInfo(
				"Barra de herramientas superior", "editor_help/editor-help_4_4_2.html"));
		category1.add(book1);

		book1 = new DefaultMutableTreeNode(new BookInfo(
				"Barra de herramientas lateral", "editor_help/editor-help_4_4_3.html"));
		category1.add(book1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Mostrar grafo de Sorts",
				"editor_help/editor-help_4_5.html"));
		category.add(category1);

		category2 = new DefaultMutableTreeNode(new BookInfo("Barra de menús",
				"editor_help/editor-help_4_5_1.html"));
		category1.add(category2);

		book2 = new DefaultMutableTreeNode(new BookInfo("Fichero",
				"editor_help/editor-help_4_5_1_1.html"));
		category2.add(book2);

		book2 = new DefaultMutableTreeNode(new BookInfo("Ver",
				"editor_help/editor-help_4_5_1_2.html"));
		category2.add(book2);

		book1 = new DefaultMutableTreeNode(new BookInfo(
				"Barra de herramientas superior", "editor_help/editor-help_4_5_2.html"));
		category1.add(book1);

		book1 = new DefaultMutableTreeNode(new BookInfo(
				"Barra de herramientas lateral", "editor_help/editor-help_4_5_3.html"));
		category1.add(book1);

		// Credits is a leaf at the first level and is added last, so it appears at the bottom of
		// the index.
		category = new DefaultMutableTreeNode(new BookInfo("Créditos",
				"editor_help/editor-help_5.html"));
		top.add(category);

	}

	// English help index
	private void createNodesEditorIngles(DefaultMutableTreeNode top) {
		DefaultMutableTreeNode category = null;
		DefaultMutableTreeNode book = null;
		DefaultMutableTreeNode category1 = null;
		DefaultMutableTreeNode book1 = null;
		DefaultMutableTreeNode category2 = null;
		DefaultMutableTreeNode book2 = null;

		category = new DefaultMutableTreeNode(new BookInfo("Introduction",
				"editor_help/Ieditor-help_1.html"));

		top.add(category);

		book = new DefaultMutableTreeNode(new BookInfo("General view of Maude Workstation",
				"editor_help/Ieditor-help_1_1.html"));
		category.add(book);

		category = new DefaultMutableTreeNode(new BookInfo("Menu Bar",
				"editor_help/Ieditor-help_2.html"));
		top.add(category);

		category1 = new DefaultMutableTreeNode(new BookInfo("File",
				"editor_help/Ieditor-help_2_1.html"));
		category.add((category1));

		category1 = new DefaultMutableTreeNode(new BookInfo("Edit",
				"editor_help/Ieditor-help_2_2.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Search",
				"editor_help/Ieditor-help_2_3.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("View",
				"editor_help/Ieditor-help_2_4.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Build",
				"editor_help/Ieditor-help_2_5.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Help",
				"editor_help/Ieditor-help_2_6.html"));
		category.add(category1);

		category = new DefaultMutableTreeNode(new BookInfo("Toolbars",
				"editor_help/Ieditor-help_3.html"));
		top.add(category);

		category1 = new DefaultMutableTreeNode(new BookInfo("Editor",
				"editor_help/Ieditor-help_3_1.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Emulator",
				"editor_help/Ieditor-help_3_2.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Trace",
				"editor_help/Ieditor-help_3_3.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Debugger",
				"editor_help/Ieditor-help_3_4.html"));
		category.add(category1);

		category = new DefaultMutableTreeNode(new BookInfo("Dialog windows",
				"editor_help/Ieditor-help_4.html"));
		top.add(category);

		category1 = new DefaultMutableTreeNode(new BookInfo("Preferences",
				"editor_help/Ieditor-help_4_1.html"));
		category.add(category1);

		category2 = new DefaultMutableTreeNode(new BookInfo("Paths",
				"editor_help/Ieditor-help_4_1_1.html"));
		category1.add(category2);

		category2 = new DefaultMutableTreeNode(new BookInfo("Fonts",
				"editor_help/Ieditor-help_4_1_2.html"));
		category1.add(category2);

		category2 = new DefaultMutableTreeNode(new BookInfo("Sintax highlighting",
				"editor_help/Ieditor-help_4_1_3.html"));
		category1.add(category2);

		category2 = new DefaultMutableTreeNode(new BookInfo("Colors",
				"editor_help/Ieditor-help_4_1_4.html"));
		category1.add(category2);

		category2 = new DefaultMutableTreeNode(new BookInfo("Language",
				"editor_help/Ieditor-help_4_1_5.html"));
		category1.add(category2);

		category2 = new DefaultMutableTreeNode(new BookInfo("Avanced",
				"editor_help/Ieditor-help_4_1_6.html"));
		category1.add(category2);

		category1 = new DefaultMutableTreeNode(new BookInfo("Send commands",
				"editor_help/Ieditor-help_4_2.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Show information",
				"editor_help/Ieditor-help_4_3.html"));
		category.add(category1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Show modules graph",
				"editor_help/Ieditor-help_4_4.html"));
		category.add(category1);

		category2 = new DefaultMutableTreeNode(new BookInfo("Menu bar",
				"editor_help/Ieditor-help_4_4_1.html"));
		category1.add(category2);

		book2 = new DefaultMutableTreeNode(new BookInfo("File",
				"editor_help/Ieditor-help_4_4_1_1.html"));
		category2.add(book2);

		book2 = new DefaultMutableTreeNode(new BookInfo("View",
				"editor_help/Ieditor-help_4_4_1_2.html"));
		category2.add(book2);

		book1 = new DefaultMutableTreeNode(new BookInfo("Upper toolbar",
				"editor_help/Ieditor-help_4_4_2.html"));
		category1.add(book1);

		book1 = new DefaultMutableTreeNode(new BookInfo("Left toolbar",
				"editor_help/Ieditor-help_4_4_3.html"));
		category1.add(book1);

		category1 = new DefaultMutableTreeNode(new BookInfo("Show sorts graph",
				"editor_help/Ieditor-help_4_5.html"));
		category.add(category1);

		category2 = new DefaultMutableTreeNode(new BookInfo("Menu bar",
				"editor_help/Ieditor-help_4_5_1.html"));
		category1.add(category2);

		book2 = new DefaultMutableTreeNode(new BookInfo("File",
				"editor_help/Ieditor-help_4_5_1_1.html"));
		category2.add(book2);

		book2 = new DefaultMutableTreeNode(new BookInfo("View",
				"editor_help/Ieditor-help_4_5_1_2.html"));
		category2.add(book2);

		book1 = new DefaultMutableTreeNode(new BookInfo("Upper toolbar",
				"editor_help/Ieditor-help_4_5_2.html"));
		category1.add(book1);

		book1 = new DefaultMutableTreeNode(new BookInfo("Left toolbar",
				"editor_help/Ieditor-help_4_5_3.html"));
		category1.add(book1);

		category = new DefaultMutableTreeNode(new BookInfo("Credits",
				"editor_help/Ieditor-help_5.html"));
		top.add(category);

	} 

	/**
	 * Shows the page of whichever node is selected in the index tree.
	 */
	private class MyTreeSelectionListener implements TreeSelectionListener {

		public void valueChanged(TreeSelectionEvent e) {

			DefaultMutableTreeNode node = null;

			// The event must come from indiceHEditor; otherwise node stays null and nothing is
			// loaded.
			if (e.getSource() == indiceHEditor)
				node = (DefaultMutableTreeNode) indiceHEditor
						.getLastSelectedPathComponent();

			// A null component means the selection was cleared, so there is no page to show.
			if (node == null)
				return;

			BookInfo nodeInfo = (BookInfo) node.getUserObject();

			displayURL(nodeInfo.bookURL);

		}
	}

	/**
	 * Follows links clicked inside help pages, refusing archive and document formats that the pane
	 * cannot render.
	 */
	private class MiHyperlinkListener implements HyperlinkListener {

		public void hyperlinkUpdate(HyperlinkEvent e) {

			// Only ACTIVATED (a click) loads a page; ENTERED and EXITED events from hovering are
			// ignored.
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				panelAyuda.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				// The load is queued on the event thread and runs after this handler returns; e
				// must stay effectively final for the inner class to read it.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						URL url = e.getURL();
						String u = url.toString();
						int p = u.lastIndexOf('.');
						// Archives and documents cannot be shown in the help pane
						boolean mostrar = true;
						// A URL with no dot, or ending in a dot, has no extension to test and is
						// displayed.
						if (p > 0 && p < u.length() - 1) {
							String extension = u.substring(p + 1).toLowerCase();
							if (extension.equals("tar") || extension.equals("z")
									|| extension.equals("zip") || extension.equals("dvi")
									|| extension.equals("gz") || extension.equals("ps")
									|| extension.equals("pdf"))

								mostrar = false;
						}
						if (mostrar) {
							displayURL(url);
						} else {

							JOptionPane.showMessageDialog(VentanaAyuda.this,
									"Download isn't posible\n" + url + "\n"
											+ "Use a Browser", "Download isn't posible",
									JOptionPane.ERROR_MESSAGE);
						}
					}
				});

				// This runs right after the runnable is queued, so the wait cursor is reset before
				// the queued load starts.
				panelAyuda.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

		}

	}

}
