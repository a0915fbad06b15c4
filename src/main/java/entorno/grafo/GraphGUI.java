/*
 * Opens a Swing window that shows a graph in a scrollable DrawingArea. The window runs in one of
 * two modes fixed at construction: a module graph, or a sort/class hierarchy graph. The left
 * buttons open colour choosers that write into the shared emuMaude.coloresGrafo array. The scale
 * box changes DrawingArea's zoom and node radius, and the File and View menus print, close the
 * window or toggle what is shown. After most actions, actionPerformed rebuilds the graph through
 * emuMaude.formarGrafo or formarGrafoTipos and hands the result to drawingArea.setGraph, while
 * findPositionNode spreads nodes evenly on a circle.
 */
package entorno.grafo;

import entorno.Entorno;
import entorno.MaudeEditorConstantes;
import entorno.emulador.ClaseVentanaLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Acts as the listener for its own buttons, menu items and scale combo box, so every user action
 * arrives at actionPerformed or at the popup callbacks below.
 */
public class GraphGUI extends JFrame implements ActionListener, ItemListener, MaudeEditorConstantes, PopupMenuListener {
    JLabel label;
    JScrollPane scrollPane;

    /**
     * Public so other code can reach the canvas directly. Its visibility flags are copied from the
     * View menu before each module-graph rebuild.
     */
    public DrawingArea drawingArea;
    /**
     * Supplies the colour array, the graphs and the surrounding environment. Colour changes are
     * written straight into its coloresGrafo, so they are shared with any other reader of that
     * array.
     */
    ClaseVentanaLog emuMaude;

    ButtonGroup grupoBotones;
    /**
     * Each of these check items is created in only one mode: vTipos and vClases for the hierarchy
     * graph, the rest for the module graph. In the other mode they stay null, so any code using
     * them must respect esDeTipos.
     */
    public JCheckBoxMenuItem vPredefinidos;
    public JCheckBoxMenuItem vTipos;
    public JCheckBoxMenuItem vClases;
    public JCheckBoxMenuItem vPredefFULL;
    public JCheckBoxMenuItem vImp_BOOL;
    public JCheckBoxMenuItem vImp_UP;

    /**
     * Buttons are created only for the active mode, and the theory buttons only when
     * ejecutandoMaude is 2. The rest stay null, which is harmless for the == source checks in
     * actionPerformed.
     */
    JButton bMod, bFmod, bTh, bFth, bOmod, bOth, bInc, bEx, bPr, bTipo, bTipoFlecha;
    JRadioButton bTipos, bClases;

    JMenu menuFich, menuView, subMenu;
    JMenuItem menuPage, menuPrint, menuExit;

    JLabel lTamaño;
    JComboBox cboxEscalas;
    /**
     * Every entry must end in a single '%' character, because popupMenuWillBecomeInvisible strips
     * the last character and parses the rest as a number.
     */
    private static String[] listaPorcentajes = { "200%", "175%", "150%", "125%", "100%", "75%", "50%" };
    /**
     * Set once in the constructor. It picks which buttons, menu items, title, icon and graph
     * builder are used throughout the class.
     */
    private boolean esDeTipos = false;

    public GraphGUI(ClaseVentanaLog emuMaude, boolean esDeTipos) {
        this.emuMaude = emuMaude;
        this.esDeTipos = esDeTipos;
        Font fuenteMenu = new Font("Heveltica", Font.PLAIN, 12);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
            }
        });

        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        // Crear diferentes paneles para los botones
        JPanel centerRegion = new JPanel(new BorderLayout());
        JToolBar panelToolbar = new JToolBar();

        // CUADRO ESCALA
        cboxEscalas = new JComboBox(listaPorcentajes);
        // Scaling is applied when the combo popup closes, not on selection change. The
        // setSelectedItem call just below therefore only sets the shown value and applies no
        // scale.
        cboxEscalas.addPopupMenuListener(this);
        cboxEscalas.setSelectedItem("100%");
        panelToolbar.setFloatable(false);

        JPanel panelSuperior_2 = new JPanel();
        lTamaño = new JLabel("Scale: ");
        panelSuperior_2.add(lTamaño);
        panelSuperior_2.add(cboxEscalas);
        panelToolbar.add(panelSuperior_2);

        // BOTONES
        JToolBar panelIzquierdo_New = new JToolBar();
        panelIzquierdo_New.setFloatable(false);
        panelIzquierdo_New.setBorder(BorderFactory.createEtchedBorder());
        // Ten rows fit the largest module-mode column: mod, fmod, th, fth, omod, oth, a blank
        // spacer, extending, including and Protecting. Wrapping the grid in a plain JPanel lets it
        // keep its preferred size instead of stretching to the toolbar height.
        JPanel panelIzquierdo = new JPanel(new GridLayout(10, 1));
        JPanel panelIzquierdo_2 = new JPanel();
        panelIzquierdo_2.add(panelIzquierdo);
        panelIzquierdo_New.add(panelIzquierdo_2);

        centerRegion.add("West", panelIzquierdo_New);

        // Colour indices used here and in actionPerformed: 0 mod, 1 fmod, 2 th, 3 fth, 4 omod, 5
        // oth, 6 including, 7 extending, 8 Protecting, 9 Nodes, 10 Arrows. So coloresGrafo needs
        // at least 11 entries.
        if (!esDeTipos){
            bMod = new JButton("mod");
            bMod.setBackground(emuMaude.coloresGrafo[0]);
            bMod.setBorder(BorderFactory.createEtchedBorder());
            bMod.addActionListener(this);
            panelIzquierdo.add(bMod);

            bFmod = new JButton("fmod");
            bFmod.setBackground(emuMaude.coloresGrafo[1]);
            bFmod.setBorder(BorderFactory.createEtchedBorder());
            bFmod.addActionListener(this);
            panelIzquierdo.add(bFmod);

            // The four theory and object buttons appear only when emuMaude.ejecutandoMaude equals
            // 2. Otherwise the column holds just mod and fmod above the relation buttons.
            if (emuMaude.ejecutandoMaude == 2) {
                bTh = new JButton("th");
                bTh.setBackground(emuMaude.coloresGrafo[2]);
                bTh.setBorder(BorderFactory.createEtchedBorder());
                bTh.addActionListener(this);
                panelIzquierdo.add(bTh);

                bFth = new JButton("fth");
                bFth.setBackground(emuMaude.coloresGrafo[3]);
                bFth.setBorder(BorderFactory.createEtchedBorder());
                bFth.addActionListener(this);
                panelIzquierdo.add(bFth);

                bOmod = new JButton("omod");
                bOmod.setBackground(emuMaude.coloresGrafo[4]);
                bOmod.setBorder(BorderFactory.createEtchedBorder());
                bOmod.addActionListener(this);
                panelIzquierdo.add(bOmod);

                bOth = new JButton("oth");
                bOth.setBackground(emuMaude.coloresGrafo[5]);
                bOth.setBorder(BorderFactory.createEtchedBorder());
                bOth.addActionListener(this);
                panelIzquierdo.add(bOth);
            }

            bEx = new JButton("extending");
            bEx.setBackground(emuMaude.coloresGrafo[7]);
            bEx.setBorder(BorderFactory.createEtchedBorder());
            bEx.addActionListener(this);

            bInc = new JButton("including");
            bInc.setBackground(emuMaude.coloresGrafo[6]);
            bInc.setBorder(BorderFactory.createEtchedBorder());
            bInc.addActionListener(this);

            bPr = new JButton("Protecting");
            bPr.setBackground(emuMaude.coloresGrafo[8]);
            bPr.setBorder(BorderFactory.createEtchedBorder());
            bPr.addActionListener(this);

            // An empty label takes one grid row as a visual gap between the module buttons and the
            // relation buttons.
            panelIzquierdo.add(new JLabel(""));
            panelIzquierdo.add(bEx);
            panelIzquierdo.add(bInc);
            panelIzquierdo.add(bPr);
        }
        else{
            bTipo = new JButton("Nodes");
            bTipo.setBackground(emuMaude.coloresGrafo[9]);
            bTipo.setBorder(BorderFactory.createEtchedBorder());
            bTipo.addActionListener(this);

            bTipoFlecha = new JButton("Arrows");
            bTipoFlecha.setBackground(emuMaude.coloresGrafo[10]);
            bTipoFlecha.setBorder(BorderFactory.createEtchedBorder());
            bTipoFlecha.addActionListener(this);

            panelIzquierdo.add(bTipo);
            panelIzquierdo.add(bTipoFlecha);
        }

        // DrawingArea receives this frame so it can call back into it, for example
        // findPositionNode or updateLabel.
        drawingArea = new DrawingArea(this);
        scrollPane = new JScrollPane(drawingArea);
        scrollPane.setAlignmentX(LEFT_ALIGNMENT);
        drawingArea.setProperty(0, true);
        label = new JLabel("Status messages will appear here.");
        label.setAlignmentX(LEFT_ALIGNMENT);

        centerRegion.add("North", panelToolbar);
        centerRegion.add("Center", scrollPane);
        centerRegion.add("South", label);
        contentPane.add("Center", centerRegion);

        JMenuBar menuBar = new JMenuBar();
        setJMenuBar(menuBar);

        // Menu FICHERO
        menuFich = new JMenu("File");
        menuFich.setMnemonic('F');
        menuFich.setFont(fuenteMenu);
        menuBar.add(menuFich);

        menuPage = new JMenuItem("Print setup...");
        menuPage.addActionListener(this);
        // Action commands are set explicitly and stay in English. actionPerformed dispatches on
        // these strings, so translating the visible text in setLanguageSpanish does not break the
        // dispatch.
        menuPage.setActionCommand("Print setup...");
        menuPage.setMnemonic('g');
        menuPage.setFont(fuenteMenu);
        menuFich.add(menuPage);

        menuPrint = new JMenuItem("Print...");
        menuPrint.setActionCommand("Print...");
        menuPrint.addActionListener(this);
        menuPrint.setMnemonic('p');
        menuPrint.setFont(fuenteMenu);
        menuFich.add(menuPrint);

        menuFich.addSeparator();

        menuExit = new JMenuItem("Exit");
        menuExit.setActionCommand("Exit");
        menuExit.addActionListener(this);
        menuExit.setMnemonic('x');
        menuExit.setFont(fuenteMenu);
        menuFich.add(menuExit);

        // Menu VER
        menuView = new JMenu("View");
        menuView.setMnemonic('V');
        menuView.setFont(fuenteMenu);
        menuBar.add(menuView);

        if (!esDeTipos){
            vPredefinidos = new JCheckBoxMenuItem("Show predefined modules", false);
            vPredefinidos.addActionListener(this);
            vPredefinidos.setMnemonic('P');
            vPredefinidos.setActionCommand("Show predefined modules");
            vPredefinidos.setFont(fuenteMenu);
            menuView.add(vPredefinidos);

            vPredefFULL = new JCheckBoxMenuItem("Show Full Maude modules", false);
            vPredefFULL.addActionListener(this);
            vPredefFULL.setMnemonic('F');
            vPredefFULL.setActionCommand("Show Full Maude modules");
            vPredefFULL.setFont(fuenteMenu);
            menuView.add(vPredefFULL);

            // The initial check states are pushed into the canvas here, before any graph is built.
            drawingArea.verPredefinidos = vPredefinidos.getState();
            drawingArea.verDefinicionFull = vPredefFULL.getState();

            subMenu = new JMenu("Show modules importations");
            subMenu.addActionListener(this);
            subMenu.setMnemonic('R');
            subMenu.setActionCommand("Show modules importations");
            subMenu.setFont(fuenteMenu);
            menuView.add(subMenu);

            vImp_BOOL = new JCheckBoxMenuItem("BOOL imports", false);
            vImp_BOOL.addActionListener(this);
            vImp_BOOL.setActionCommand("BOOL imports");
            vImp_BOOL.setMnemonic('B');
            vImp_BOOL.setFont(fuenteMenu);
            subMenu.add(vImp_BOOL);

            vImp_UP = new JCheckBoxMenuItem("UP imports", false);
            vImp_UP.addActionListener(this);
            vImp_UP.setActionCommand("UP imports");
            vImp_UP.setMnemonic('U');
            vImp_UP.setFont(fuenteMenu);
            subMenu.add(vImp_UP);
        }
        else{
            // Both items start selected, but ButtonGroup.add deselects a selected button when the
            // group already holds a selection. After the two adds below, only Sorts is checked.
            vTipos = new JCheckBoxMenuItem("Sorts", true);
            vTipos.addActionListener(this);
            vTipos.setMnemonic('T');
            vTipos.setActionCommand("Sorts");
            vTipos.setFont(fuenteMenu);
            menuView.add(vTipos);

            vClases = new JCheckBoxMenuItem("Classes", true);
            vClases.addActionListener(this);
            vClases.setMnemonic('C');
            vClases.setActionCommand("Classes");
            vClases.setFont(fuenteMenu);
            menuView.add(vClases);

            grupoBotones = new ButtonGroup();
            grupoBotones.add(vTipos);
            grupoBotones.add(vClases);

            // These radio buttons mirror the Sorts/Classes menu items. Their commands, "Tipos" and
            // "Clases", differ from the menu's "Sorts" and "Classes", so actionPerformed can tell
            // which control fired and select the matching twin.
            bTipos = new JRadioButton("Sorts", true);
            bTipos.addActionListener(this);
            bTipos.setActionCommand("Tipos");

            bClases = new JRadioButton("Classes");
            bClases.addActionListener(this);
            bClases.setActionCommand("Clases");

            ButtonGroup grupo = new ButtonGroup();
            grupo.add(bTipos);
            grupo.add(bClases);

            JPanel panelSuperior_derecha = new JPanel();
            panelSuperior_derecha.add(bTipos);
            panelSuperior_derecha.add(bClases);
            panelToolbar.add(panelSuperior_derecha);
        }

        // The hierarchy-mode title includes the current module name from the environment toolbar,
        // taken once here and again in setLanguageSpanish.
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        if (!esDeTipos){
            this.setTitle("Modules Representacion");
            this.setIconImage(toolkit.getImage(emuMaude.entorno_2.getRutaWeb("/entorno/imagenes/piramide2.gif")));
        }
        else{
            this.setTitle("Hierarchy Representation in " + emuMaude.entorno_2.subToolBar.getModuloActual());
            this.setIconImage(toolkit.getImage(emuMaude.entorno_2.getRutaWeb("/entorno/imagenes/piramide2t.gif")));
        }

        // Closing the window, by the title bar or through exitProgram, returns keyboard focus to
        // the emulator component.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                GraphGUI.this.emuMaude.entorno_2.ventanaLog.getEmuladorMaude().requestFocus();
            }
        });

        // Centrar la ventana en la pantalla
        Dimension screenSize = toolkit.getScreenSize();
        // Centres a 600x400 window. On a 1920x1080 screen this gives x = (1920-600)/2 = 660 and y
        // = (1080-400)/2 = 340.
        int anchoV = 600;
        int altoV = 400;
        setBounds((screenSize.width - anchoV) / 2, (screenSize.height - altoV) / 2, anchoV, altoV);
        // Must run last, because it retitles components created above, and it needs the mode
        // already known.
        if (Entorno.isEspañol())
            setLanguageSpanish();
    }

    /**
     * Replaces only visible texts. Action commands keep their English values, and the dialogs and
     * status messages set later by actionPerformed remain in English. The mode guards avoid
     * touching components that were never created, since they are null in the other mode.
     */
    private void setLanguageSpanish(){
        lTamaño.setText("Escala: ");

        menuFich.setText("Fichero");
        if (esDeTipos){
            bTipo.setText("Nodos");
            bTipoFlecha.setText("Flechas");
            vTipos.setText("Tipos");
            vClases.setText("Clases");
            bTipos.setText("Tipos");
            bClases.setText("Clases");
        }
        menuPage.setText("Configurar impresión...");
        menuPrint.setText("Imprimir...");
        menuExit.setText("Salir");
        menuExit.setMnemonic('S');

        menuView.setText("Ver");
        if (!esDeTipos){
            vPredefFULL.setText("Mostrar módulos de Full Maude");
            vPredefinidos.setText("Mostrar módulos predefinidos");
            subMenu.setText("Mostrar relaciones entre módulos");
            vImp_BOOL.setText("Importaciones de BOOL");
            vImp_UP.setText("Importaciones de UP");
        }

        label.setText("Los mensajes de estado aparecerán aqui.");

        if (!esDeTipos)
            this.setTitle("Representación de módulos");
        else
            this.setTitle("Representación de jerarquias de "+emuMaude.entorno_2.subToolBar.getModuloActual());
    }

    public DrawingArea getDrawingArea() {
        return drawingArea;
    }

    /**
     * Delegates to the canvas. This frame keeps no graph reference of its own.
     */
    public void setGraph(Graph g) {
        drawingArea.setGraph(g);
    }

    /**
     * Requests focus, then feeds a synthetic WINDOW_CLOSING event through processWindowEvent. The
     * registered window listeners and the frame's default close operation then run exactly as for
     * a title-bar close.
     */
    private void exitProgram() {
        emuMaude.entorno_2.ventanaLog.getEmuladorMaude().requestFocus();
        processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    private void setSizeNodesAccion() {
        try {
            String size = JOptionPane.showInputDialog(this, "Input radio node", "Config radio node", JOptionPane.PLAIN_MESSAGE);
            if (size!=null){
                int newSize = Integer.parseInt(size);
                drawingArea.setRadioNodo(newSize);
            }
        } catch (java.lang.NumberFormatException e) {
         JOptionPane.showMessageDialog(this, "Please enter a integer", "Resize radio nodes", JOptionPane.WARNING_MESSAGE);  
        }
    }

    /** Coloca el nodo en su posicion. */
    public Point findPositionNode(int posicion, int numNodos) {
        // Places node number posicion of numNodos evenly on a circle whose radius grows 25 px per
        // node and is capped so the circle fits inside the preferred size with a 50 px margin.
        // Angle 0 lies to the right, and angles advance downward because screen y grows down.
        // Example with a 600x400 area: 4 nodes give radius 100 and centre 150, so position 1
        // (angle pi/2) lands at (150, 250). 20 nodes give radius 500, cut to 250 by the width and
        // then to 150 by the height, for a centre of 200. With numNodos 0 the angle is NaN and the
        // result is (0, 0).
        Dimension dimension = this.getDrawingArea().getPreferredSize();
            double angulo = (2 * Math.PI * posicion) / numNodos;
            double radio = 25*numNodos;
            if ((radio * 2) > (dimension.width - 50)) {
                radio = (dimension.width / 2.0) - 50;
            }
            if ((radio * 2) > (dimension.height - 50)) {
                radio = (dimension.height / 2.0) - 50;
            }
            // The same value serves as both x and y of the centre, so the circle hugs the top-left
            // corner with a 50 px gap rather than being centred in the area.
            double centro = radio + 50;
            double x = centro + (radio * Math.cos(angulo));
            double y = centro + (radio * Math.sin(angulo));
                return new Point((int) x, (int) y);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) { }
    /**
     * Reads the chosen percentage, for example "75%" gives 75.0, so the scale is 0.75. The node
     * radius scales from the 25 px base using integer arithmetic: (int) 75.0 * 25 / 100 = 1875 /
     * 100 = 18, and 125% gives 31. The values are reapplied even if the same entry was chosen
     * again.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        String val = (String) cboxEscalas.getSelectedItem();
        double num = Double.parseDouble(val.substring(0, val.length() - 1));
        double tam = num / 100;
        int nRadio = (int) num * 25 / 100;
        drawingArea.setEscala(tam);
        drawingArea.setRadioNodo(nRadio);
    }
    public void popupMenuCanceled(PopupMenuEvent e) { }

    /**
     * Dispatches first on action command. Buttons without an explicit command use their text
     * ("mod", "including", "Nodes"...), match none of the strings and fall through to the source
     * comparisons. refrescar decides whether the shared rebuild at the end runs: print and exit
     * skip it, View toggles and Sorts/Classes trigger it.
     */
    public void actionPerformed(ActionEvent e) {
        boolean refrescar = true;
        if (e.getActionCommand().equals("Print setup...")) {
            updateLabel("Setting up printer page...");
            drawingArea.printerSetup();
            refrescar = false;
        } else if (e.getActionCommand().equals("Print...")) {
            updateLabel("Printing Graph...");
            drawingArea.printThis();
            refrescar = false;
        } else if (e.getActionCommand().equals("Exit")) {
            exitProgram();
            refrescar = false;
        } else if (e.getActionCommand().equals("Show predefined modules")
                || e.getActionCommand().equals("Show Full Maude modules")
                || e.getActionCommand().equals("Show modules importations")
                || e.getActionCommand().equals("BOOL imports")
                || e.getActionCommand().equals("UP imports")){
        } else if (e.getActionCommand().equals("Sorts")){
            // Selecting a button programmatically does not fire an ActionEvent, so syncing the
            // twin control here causes no second pass through this method.
            bTipos.setSelected(true);            
        } else if (e.getActionCommand().equals("Classes")){
            bClases.setSelected(true);            
        } else if (e.getActionCommand().equals("Tipos")){
            vTipos.setSelected(true);
        } else if (e.getActionCommand().equals("Clases")){
            vClases.setSelected(true);
        } else {
            // Relation and arrow colours (indices 6, 7, 8, 10) only need the ordinary rebuild
            // below. Node-colour buttons take the inner branch, which instead resets the view and
            // rebuilds from an empty graph.
            if (e.getSource() == bInc) {
                Color colorAux = JColorChooser.showDialog(this, "Color Chooser", emuMaude.coloresGrafo[6]);
                if (colorAux != null) {
                    emuMaude.coloresGrafo[6] = colorAux;
                    bInc.setBackground(emuMaude.coloresGrafo[6]);
                }
            } else if (e.getSource() == bEx) {
                Color colorAux = JColorChooser.showDialog(this, "Color Chooser", emuMaude.coloresGrafo[7]);
                if (colorAux != null) {
                    emuMaude.coloresGrafo[7] = colorAux;
                    bEx.setBackground(emuMaude.coloresGrafo[7]);
                }
            } else if (e.getSource() == bPr) {
                Color colorAux = JColorChooser.showDialog(this, "Color Chooser", emuMaude.coloresGrafo[8]);
                if (colorAux != null) {
                    emuMaude.coloresGrafo[8] = colorAux;
                    bPr.setBackground(emuMaude.coloresGrafo[8]);
                }
            } else if (e.getSource() == bTipoFlecha) {
                Color colorAux = JColorChooser.showDialog(this, "Color Chooser", emuMaude.coloresGrafo[10]);
                if (colorAux != null) {
                    emuMaude.coloresGrafo[10] = colorAux;
                    bTipoFlecha.setBackground(emuMaude.coloresGrafo[10]);
                }
            } else {
                // The ordinary refresh is skipped because this branch does its own full rebuild
                // below. That rebuild runs even when the colour chooser was cancelled and returned
                // null.
                refrescar = false;
                if (e.getSource() == bMod) {
                    Color colorAux = JColorChooser.showDialog(this, "Color Chooser", emuMaude.coloresGrafo[0]);
                    if (colorAux != null) {
                        emuMaude.coloresGrafo[0] = colorAux;
                        bMod.setBackground(emuMaude.coloresGrafo[0]);
                    }
                } else if (e.getSource() == bFmod) {
                    Color colorAux = JColorChooser.showDialog(this, "Color Chooser", emuMaude.coloresGrafo[1]);
                    if (colorAux != null) {
                        emuMaude.coloresGrafo[1] = colorAux;
                        bFmod.setBackground(emuMaude.coloresGrafo[1]);
                    }
                } else if (e.getSource() == bTh) {
                    Color colorAux = JColorChooser.showDialog(this, "Color Chooser", emuMaude.coloresGrafo[2]);
                    if (colorAux != null) {
                        emuMaude.coloresGrafo[2] = colorAux;
                        bTh.setBackground(emuMaude.coloresGrafo[2]);
                    }
                } else if (e.getSource() == bFth) {
                    Color colorAux = JColorChooser.showDialog(this, "Color Chooser", emuMaude.coloresGrafo[3]);
                    if (colorAux != null) {
                        emuMaude.coloresGrafo[3] = colorAux;
                        bFth.setBackground(emuMaude.coloresGrafo[3]);
                    }
                } else if (e.getSource() == bOmod) {
                    Color colorAux = JColorChooser.showDialog(this, "Color Chooser", emuMaude.coloresGrafo[4]);
                    if (colorAux != null) {
                        emuMaude.coloresGrafo[4] = colorAux;
                        bOmod.setBackground(emuMaude.coloresGrafo[4]);
                    }
                } else if (e.getSource() == bOth) {
                    Color colorAux = JColorChooser.showDialog(this, "Color Chooser", emuMaude.coloresGrafo[5]);
                    if (colorAux != null) {
                        emuMaude.coloresGrafo[5] = colorAux;
                        bOth.setBackground(emuMaude.coloresGrafo[5]);
                    }
                } else if (e.getSource() == bTipo) {
                    Color colorAux = JColorChooser.showDialog(this, "Color Chooser", emuMaude.coloresGrafo[9]);
                    if (colorAux != null) {
                        emuMaude.coloresGrafo[9] = colorAux;
                        bTipo.setBackground(emuMaude.coloresGrafo[9]);
                    }
                }

                // Returns to 100% zoom with the matching 25 px radius and shows "100%" in the box.
                // setSelectedItem fires no popup event, so the scale and radius must be set
                // directly here.
                drawingArea.setEscala(1.0);
                drawingArea.setRadioNodo(25);
                cboxEscalas.setSelectedItem("100%");

                // Installs a fresh empty Graph before formarGrafo or formarGrafoTipos, so the
                // graph is rebuilt from nothing instead of updating the previous one.
                if (!esDeTipos){
                    emuMaude.setGrafoMods(new Graph());
                    emuMaude.formarGrafo();
                    drawingArea.setGraph(emuMaude.getGrafoMods());
                }
                else{
                    emuMaude.setGrafoTipos(new Graph());
                    emuMaude.formarGrafoTipos();
                    drawingArea.setGraph(emuMaude.getGrafoTipos());
                }
                updateLabel("Refreshing complete");
            }
        }

        // In module mode the four View flags are copied into the canvas before rebuilding, so the
        // new graph reflects the current check states. Those items exist only in this mode, which
        // the esDeTipos test protects. Hierarchy mode rebuilds with no flags copied.
        if (refrescar){
            if (!esDeTipos){
                drawingArea.verPredefinidos = vPredefinidos.getState();
                drawingArea.verDefinicionFull = vPredefFULL.getState();
                drawingArea.verInc_BOOL = vImp_BOOL.getState();
                drawingArea.verInc_UP = vImp_UP.getState();
                emuMaude.formarGrafo();
                drawingArea.setGraph(emuMaude.getGrafoMods());
            }
            else{
                emuMaude.formarGrafoTipos();
                drawingArea.setGraph(emuMaude.getGrafoTipos());
            }
            updateLabel("Refreshing complete");
        }
    }

    /**
     * Registered as an ItemListener type, but reacts to nothing. All control handling goes through
     * actionPerformed.
     */
    public void itemStateChanged(ItemEvent e) {
    }

    /**
     * Shows a status message on the bottom label. It is also used while printing and after each
     * refresh.
     */
    public void updateLabel(String message) {
        label.setText(message);
    }
}
