/*
 * Draws a Graph in a Swing panel and edits it with the mouse according to the current click
 * action; it also prints the graph on one page. Each gesture runs in three steps: mousePressed
 * picks startNode or starts an area selection, mouseDragged updates stopNode or moves the selected
 * nodes, and mouseReleased finishes the action and clears both nodes. The shared state is
 * startNode, stopNode, the selection points, nodos_selecc and clickAction. paintComponent reads
 * that state to draw nodes in cyan and to draw the selection rectangle. print reuses
 * paintComponent after fitting the nodes' bounding box to the page.
 */
package entorno.grafo;

import entorno.Entorno;
import entorno.MaudeException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Implements Printable so that a PrinterJob can call print, which renders only page index 0.
 */
public class DrawingArea extends JPanel implements Printable {

  /**
   * Receives every status message through updateLabel.
   */
  private GraphGUI controller;
  /**
   * Every loop in the class reads the node map of this field, so setGraph and newGraph change what
   * all of them see.
   */
  public Graph graph;

  // Atributos especificos del nodo
  public boolean verPredefinidos = true;
  /**
   * Used only by paintComponent. A predefined node with definicionFull is drawn only when
   * verDefinicionFull is set. Any other predefined node is drawn only when verPredefinidos is set.
   * Non-predefined nodes are always drawn.
   */
  public boolean verDefinicionFull = true;

  // Atributos especificos de la arista
  public boolean verInc_BOOL = false;
  /**
   * Edges leaving a node named exactly "BOOL" or "UP" are drawn only when the matching flag is
   * true.
   */
  public boolean verInc_UP = false;

  // Escala de visualiacion del grafo
  private double escala = 1.0;

  // Nodos de inicio y fin de la accion en curso
  private Graph.Node startNode = null;
  /**
   * Set on press and cleared on every release. drawNode paints both in cyan while the gesture
   * lasts.
   */
  private Graph.Node stopNode = null;

  // Indice del proximo nodo que se añade
  private int nextNodeIndex = 1;

  // Valor mas alto facilita la visualizacion
  private Dimension preferredSize = new Dimension(1280, 1024);
  /**
   * The same radius drives hit testing, clamping to the panel, drawing and the print margins.
   */
  private int nodeRadius = 25;

  // Atributos para la seleccion de nodos por area
  private Point pto_click_nodo = new Point(-1, -1);
  /**
   * Node centre at the start of a move, then the last drag point, so each drag event moves the
   * selection only by the increment since the previous event.
   */
  private Point pto_origen = new Point(-1, -1);
  /**
   * The two corners of the area selection; the rectangle is normalised with min and abs, so a drag
   * in any direction works.
   */
  private Point pto_final = new Point(-1, -1);
  /**
   * Holds node names rather than nodes, so membership and highlighting are matched by name.
   */
  private HashSet nodos_selecc = new HashSet();

  // Atributo para controlar la seleccion de un area de nodos
  private boolean seleccionando = false;

  // Tamaños auxiliares para definir un grafo
  private final int EDGE_ARROW_SIZE = 10;
  /**
   * Distance per curveNumber by which a multi-edge bows away from the straight line between its
   * nodes.
   */
  private final int MULTI_EDGE_SEP_SIZE = 20;

  // Formato de pagina de la impresora
  private PageFormat printerPageFormat;

  // Añade y elimina nodos y aristas al grafo
  public final int DIRECTED_PROPERTY = 0;
  /**
   * These values index statusTexts, and clickAction is compared against them in the mouse
   * switches.
   */
  public final int NO_ACTION = 0;
  public final int ADD_NODE = 1;
  public final int ADD_EDGE = 2;
  public final int MOVE_NODE = 3;
  public final int REMOVE_NODE = 4;
  public final int REMOVE_EDGE = 5;
  public final int RENOMBRAR = 6;
  public final int PREDEFINIR = 7;
  /**
   * Inclusive upper bound checked by setClickAction. An accepted value with no case in a switch
   * falls to that switch's default branch.
   */
  private final int maxAction = 8;

  // Accion por defecto
  private int clickAction = MOVE_NODE;

  // Mensajes sobre la accion
  public final String[] statusTexts = {
    " ",
    "Click in drawing area to add a node.",
    "Drag from one node to another to create an undirected edge.",
    "Drag a node to move it.",
    "Click on a node to remove it.",
    "Drag from one node to another to remove an edge.",
    "Click on the starting node.",
    "Drag from the start node to the stop node to compute flow.",
    "Click on the starting node."
  };

  // Oyentes para manejar todas las acciones con el raton
  public DrawingArea(GraphGUI controller) {
    this.controller = controller;
    graph = new Graph();
    // Starts from the printer's default page; printerSetup can replace it later.
    printerPageFormat = PrinterJob.getPrinterJob().defaultPage();
    setBackground(Color.white);
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
        BorderFactory.createLoweredBevelBorder()));

    addMouseListener(
            new MouseAdapter() {
              public void mousePressed(MouseEvent e) {
                // Colours and texts left over from an earlier display are cleared before any
                // action except moving, so moving nodes keeps them on screen.
                if ((graph.showNodeText || graph.showEdgeText) && clickAction != MOVE_NODE) {
                  resetGraph();
                }

                Point clickPoint = new Point(e.getX(), e.getY());

                switch (clickAction) {
                  case ADD_NODE:
                    controller.updateLabel("Node added at coordinate (" + clickPoint.x + ", " + clickPoint.y + ").");
                    addNode(clickPoint);
                    break;
                  case ADD_EDGE:
                    // Only the start node is recorded here. The edge is created on release if the
                    // pointer is then over a node.
                    startNode = findNodeAtPosition(clickPoint);
                    if (startNode != null) {
                      controller.updateLabel("Edge started at node " + startNode.name + ".");
                    }
                    break;

                  case MOVE_NODE:
                    startNode = findNodeAtPosition(clickPoint);
                    // Hitting a node starts a move. The node's name joins any nodes already
                    // selected, so they move with it. A press on empty space starts an area
                    // selection instead and empties the selection.
                    if (startNode != null) {
                      // Indica que no debe ser una seleccion en area
                      setSeleccionando(false);

                      // Almacena el punto donde se hizo click para calcular el desplazamiento
                      pto_click_nodo.setLocation(startNode.position.x, startNode.position.y);

                      if (Entorno.isIngles()) {
                        controller.updateLabel("Moving node " + startNode.name + ".");
                      } else {
                        controller.updateLabel("Moviendo el nodo " + startNode.name + ".");
                      }

                      // Almacena el nombre del nodo seleccionado
                      nodos_selecc.add(startNode.name);
                    } else {
                      // MODO SELECCION POR AREA
                      // Almacena el punto donde se hizo el primer click
                      // para calcular el area de seleccion
                      pto_origen = pto_final = clickPoint;

                      // Indica seleccion en area
                      setSeleccionando(true);

                      // Vacia el conjunto de nodos seleccionados
                      nodos_selecc.clear();
                    }

                    break;
                  case REMOVE_NODE:
                    // Remove any node that was clicked
                    if (removeNode(clickPoint)) {
                      controller.updateLabel("Removed node at coordinate (" + clickPoint.x + ", " + clickPoint.y + ").");
                    } else {
                      controller.updateLabel(statusTexts[REMOVE_NODE]);
                    }
                    break;
                  case REMOVE_EDGE:
                    startNode = findNodeAtPosition(clickPoint);
                    if (startNode != null) {
                      controller.updateLabel("Removing edge from node " + startNode.name + ".");
                    }
                    break;
                  // Cancelling the dialog returns null and leaves the name unchanged.
                  case RENOMBRAR:
                    startNode = findNodeAtPosition(clickPoint);
                    String info;
                    if (startNode != null) {
                      info = JOptionPane.showInputDialog("Nuevo Nombre : ");
                      if (info != null) {
                        startNode.name = info;
                      }
                    }
                    break;
                  // Only the exact answer "s" marks the node predefined. Any other answer,
                  // including cancel, clears the flag.
                  case PREDEFINIR:
                    startNode = findNodeAtPosition(clickPoint);
                    if (startNode != null) {
                      info = JOptionPane.showInputDialog("Predefinido (s/n) : ");
                      if (info != null && info.equals("s")) {
                        startNode.predefinido = true;
                      } else {
                        startNode.predefinido = false;
                      }
                    }
                    break;
                  default:
                    controller.updateLabel("Click occurred at coordinate (" + clickPoint.x + ", " + clickPoint.y + ").");
                    break;
                }
                repaint();
              }

              public void mouseReleased(MouseEvent e) {
                Point releasePoint = new Point(e.getX(), e.getY());
                switch (clickAction) {
                  case ADD_EDGE:
                    stopNode = findNodeAtPosition(releasePoint);
                    // The edge is refused if either end misses a node. A self-loop is refused only
                    // when the graph is undirected.
                    if (startNode == null || stopNode == null || (stopNode == startNode && !graph.isDirected)) {
                      controller.updateLabel(statusTexts[ADD_EDGE]);
                    } else {
                      addEdge(startNode, stopNode);
                      controller
                              .updateLabel("Edge added between node " + startNode.name + " and " + stopNode.name + ".");
                    }
                    repaint();
                    break;

                  case REMOVE_EDGE:
                    stopNode = findNodeAtPosition(releasePoint);
                    if (stopNode == null) {
                      controller.updateLabel(statusTexts[REMOVE_EDGE]);
                    } else if (graph.removeEdge(startNode, stopNode)) {
                      controller.updateLabel(
                              "Edge removed between nodes " + startNode.name + " and " + stopNode.name + ".");
                    } else {
                      controller.updateLabel(statusTexts[REMOVE_EDGE]);
                    }
                    repaint();
                    break;

                    // MODO SELECCION POR AREA
                  case MOVE_NODE:
                    // Indica que no se hace seleccion por area
                    setSeleccionando(false);

                    // Keep node within bounds
                    Point p = keepNodeInside(releasePoint);
                    // The release point is clamped first, so both the area corner and a moved node
                    // stay within the panel.
                    pto_final = p;
                    // Re-locate node
                    if (startNode != null) {
                      // The moved node lands on the clamped release point. Clearing the selection
                      // means the next drag moves only the node it picks.
                      startNode.position = p;
                      nodos_selecc.clear();
                      if (Entorno.isIngles()) {
                        controller.updateLabel(
                                "Node " + startNode.name + " moved to coordinate (" + p.x + ", " + p.y + ").");
                      } else {
                        controller.updateLabel(
                                "Nodo " + startNode.name + " movido a la coordenada (" + p.x + ", " + p.y + ").");
                      }
                    } else {
                      // Ends an area selection: nodes whose centres lie inside the dragged
                      // rectangle join the selection, which was emptied on press.
                      actualizarNodosSelecc(p);
                      if (Entorno.isIngles()) {
                        controller.updateLabel(statusTexts[MOVE_NODE]);
                      } else {
                        controller.updateLabel("Selecciona un nodo para moverlo.");
                      }
                    }

                    repaint();
                    break;

                  default:
                    break;
                }
                // Runs after every action, so no node stays highlighted as start or stop once the
                // button is released.
                startNode = stopNode = null;
                repaint();
              }
            });

    addMouseMotionListener(
            new MouseMotionAdapter() {
              public void mouseDragged(MouseEvent e) {
                Point dragPoint = new Point(e.getX(), e.getY());
                switch (clickAction) {
                  case ADD_EDGE:
                  case REMOVE_EDGE:
                    // Repaints only when the node under the pointer changes, not on every motion
                    // event.
                    Graph.Node tmp = stopNode;
                    stopNode = findNodeAtPosition(dragPoint);
                    if (stopNode != tmp) {
                      repaint();
                    }
                    break;

                  case MOVE_NODE:
                    // The selected nodes first shift by the increment since the last event; the
                    // dragged node is then snapped to the clamped pointer. For example, a node
                    // centred at (100,100) dragged to (112,105) moves the others by (12,5) and
                    // lands at (112,105).
                    if (startNode != null) {
                      // MODO SELECCION POR AREA
                      moverNodosSelecc(dragPoint.x - pto_click_nodo.x, dragPoint.y - pto_click_nodo.y);

                      // Keep node within bounds
                      startNode.position = keepNodeInside(dragPoint);
                      // Keeps the next increment relative to this event rather than to the press.
                      pto_click_nodo.setLocation(dragPoint.x, dragPoint.y);
                      repaint();
                    } else {
                      // MODO SELECCION POR AREA
                      setSeleccionando(true);
                      // Only the moving corner changes; pto_origen keeps the press point.
                      pto_final = dragPoint;
                      repaint();
                    }
                    break;

                  default:
                    break;
                }
              }
            });
  }

  // Establece el modo de seleccion
  private void setSeleccionando(boolean selecc) {
    seleccionando = selecc;
  }

  // Obtiene el estado del modo de seleccion
  private boolean isSeleccionando() {
    return seleccionando;
  }

  // Lleva los nodos seleccionados
  private void moverNodosSelecc(int delta_x, int delta_y) {

    // Moves every node whose name is selected by the same delta without clamping, so nodes other
    // than the dragged one can leave the panel.
    for (Map.Entry nodos : (Set<Map.Entry>) graph.Nodes.entrySet()) {
      Graph.Node nodo = (Graph.Node) nodos.getValue();
      if (nodos_selecc.contains(nodo.name)) {
        nodo.position = new Point(nodo.position.x + delta_x, nodo.position.y + delta_y);
      }
    }

  }

  // Detecta si el nodo esta dentro del area indicada
  private boolean estaNodoEnArea(Graph.Node nodo, Rectangle area) {
    // Rectangle.contains is false for an area of zero width or height, so a click without a drag
    // selects nothing.
    return area.contains(nodo.position.x, nodo.position.y);
  }

  // Actualiza el conjunto de nodos seleccionados
  private void actualizarNodosSelecc(Point pt_final) {

    // The area spans both points whichever way the pointer was dragged.
    Rectangle area = new Rectangle(Math.min(pto_origen.x, pt_final.x), Math.min(pto_origen.y, pt_final.y),
            Math.abs(pt_final.x - pto_origen.x), Math.abs(pt_final.y - pto_origen.y));

    // Adds nodes but never removes them, so the result is the union with whatever the set already
    // holds.
    for (Map.Entry nodos : (Set<Map.Entry>) graph.Nodes.entrySet()) {
      Graph.Node nodo = (Graph.Node) nodos.getValue();
      if (estaNodoEnArea(nodo, area)) {
        nodos_selecc.add(nodo.name);

      }
    }

  }

  /**
   * Scales every node's offset from the centre of the preferred size by newEscala/escala. Node
   * radii are not scaled. For example, going from 1.0 to 2.0 moves x=740 to 640-2*(640-740)=840.
   * The int casts truncate, so repeated changes can drift positions by a pixel.
   */
  public void setEscala(double newEscala) {

    int centroEntornoX = (int) (preferredSize.getWidth() / 2);
    int centroEntornoY = (int) (preferredSize.getHeight() / 2);

    // Altera la posicion de los nodos y la escala
    for (Map.Entry entry : (Set<Map.Entry>) graph.Nodes.entrySet()) {
      Graph.Node node = (Graph.Node) entry.getValue();

      // Coordenadas relativas al centro del area
      int ptoAux_x = centroEntornoX - (int) (newEscala / escala * (centroEntornoX - node.position.x));
      int ptoAux_y = centroEntornoY - (int) (newEscala / escala * (centroEntornoY - node.position.y));

      node.position = new Point(ptoAux_x, ptoAux_y);
    }

    escala = newEscala;
    repaint();
  }

  public double getEscala() {
    return escala;
  }

  /**
   * Affects hit testing and clamping as well as drawing, and takes effect from the next event or
   * repaint.
   */
  public void setRadioNodo(int radioNode) {
    this.nodeRadius = radioNode;
    repaint();
  }

  public int getRadioNodo() {
    return nodeRadius;
  }

  /**
   * nextNodeIndex is not recomputed here; setNextNodeIndex derives it from the new node names.
   */
  public void setGraph(Graph newGraph) {
    graph = newGraph;
    repaint();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    // Dibuja un rectangulo si se esta seleccionando un area
    if (seleccionando) {
      // The selection rectangle is drawn before the nodes, so nodes paint over it.
      g.drawRect(Math.min(pto_origen.x, pto_final.x), Math.min(pto_origen.y, pto_final.y),
              Math.abs(pto_final.x - pto_origen.x), Math.abs(pto_final.y - pto_origen.y));
    }

    // Draw all nodes and edges on the graph.
    for (Map.Entry entry : (Set<Map.Entry>) graph.Nodes.entrySet()) {
      // The skip test below is the exact complement of the visibility rules described for
      // verPredefinidos.
      Graph.Node node = (Graph.Node) entry.getValue();

      // solo dibuja los nodos si no es predefinido
      if (node.predefinido && (!verPredefinidos || node.definicionFull) && (!verDefinicionFull || !node.definicionFull))
        continue;

      drawNode(g, node);

      // Draw the node's edges.
      for (Iterator<?> j = node.Edges.iterator(); j.hasNext();) {
        Graph.Edge edge = (Graph.Edge) j.next();
        Graph.Node aim = edge.toNode;
        // An edge is drawn only when its source node is visible, the edge is flagged isDrawn, the
        // BOOL and UP filters allow it, and its target passes the same visibility rule as the
        // nodes.
        if (edge.isDrawn && (verInc_BOOL || !node.name.equals("BOOL")) && (verInc_UP || !node.name.equals("UP"))
                && (!aim.predefinido || verPredefinidos && !aim.definicionFull
                        || verDefinicionFull && aim.definicionFull)) {
          drawEdge(g, node, edge);
        }
      }
    }
  }

  /**
   * Fixed size; it also serves as the reference centre for setEscala.
   */
  public Dimension getPreferredSize() {
    return preferredSize;
  }

  public void printerSetup() {
    // If the user cancels the dialog, pageDialog returns the format it was given, so the previous
    // setup is kept.
    printerPageFormat = PrinterJob.getPrinterJob().pageDialog(printerPageFormat);
  }

  /**
   * Prints only if the user confirms the dialog. Any failure is rethrown as MaudeException, which
   * this method does not declare.
   */
  public void printThis() {
    PrinterJob printJob = PrinterJob.getPrinterJob();
    printJob.setPrintable(this, printerPageFormat);
    if (printJob.printDialog()) {
      try {
        printJob.print();
      } catch (Exception e) {
        throw new MaudeException("Error: " + e.getMessage());
      }
    }
  }

  /**
   * Fits the node centres, widened by two radii on every side, to the page's imageable area. A
   * graph that already fits is only centred, never enlarged. For example, centres spanning x
   * 100..500 with radius 25 give a width of 500, and an imageable width of 468 gives a scale of
   * about 0.936.
   */
  public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
    if (pageIndex >= 1)
      return NO_SUCH_PAGE;

    int minX = getWidth(), maxX = 0;
    int minY = getHeight(), maxY = 0;
    for (Map.Entry entry : (Set<Map.Entry>) graph.Nodes.entrySet()) {
      Graph.Node node = (Graph.Node) entry.getValue();
      minX = Math.min(minX, node.position.x);
      maxX = Math.max(maxX, node.position.x);
      minY = Math.min(minY, node.position.y);
      maxY = Math.max(maxY, node.position.y);
    }
    minX -= nodeRadius * 2;
    maxX += nodeRadius * 2;
    minY -= nodeRadius * 2;
    maxY += nodeRadius * 2;

    double graphCenterX = (minX + maxX) / 2.0;
    double graphCenterY = (minY + maxY) / 2.0;
    double pageCenterX = pageFormat.getImageableWidth() / 2.0 + pageFormat.getImageableX();
    double pageCenterY = pageFormat.getImageableHeight() / 2.0 + pageFormat.getImageableY();
    double scale = Math.min(pageFormat.getImageableWidth() / (maxX - minX),
        pageFormat.getImageableHeight() / (maxY - minY));
    if (scale >= 1.0) {
      g.translate((int) (pageCenterX - graphCenterX), (int) (pageCenterY - graphCenterY));
      paintComponent(g);
    } else {
      Graphics2D g2 = (Graphics2D) g;
      g2.translate(pageCenterX, pageCenterY);
      g2.scale(scale, scale);
      g2.translate(-graphCenterX, -graphCenterY);
      paintComponent(g2);
    }

    return PAGE_EXISTS;
  }

  /**
   * Starts a directed, unweighted graph and restarts node naming at 1.
   */
  public void newGraph() {
    graph = new Graph();
    graph.isDirected = true;
    graph.weightedNodes = false;
    graph.weightedEdges = false;
    nextNodeIndex = 1;
    startNode = null;
    repaint();
  }

  public boolean randomGraph() {
    return false;
  }

  /**
   * Values outside 0..maxAction are ignored and leave the current action unchanged.
   */
  public void setClickAction(int action) {
    if (action >= 0 && action <= maxAction) {
      clickAction = action;
    }
  }

  /**
   * Restores yellow nodes, black edges and empty texts, then turns the text flags off, so the
   * reset in mousePressed does not repeat until the flags are set again.
   */
  public void resetGraph() {
    startNode = stopNode = null;
    for (Map.Entry nodes : (Set<Map.Entry>) graph.Nodes.entrySet()) {
      Graph.Node node = (Graph.Node) nodes.getValue();
      node.color = Color.YELLOW;
      node.text = "";
      for (Iterator<?> j = node.Edges.iterator(); j.hasNext();) {
        Graph.Edge edge = (Graph.Edge) j.next();
        edge.color = Color.BLACK;
        edge.text = "";
      }
    }
    graph.showNodeText = graph.showEdgeText = false;
  }

  // Set the named property to a Boolean value.
  public void setProperty(int property, boolean booleanValue) {
    // Only DIRECTED_PROPERTY is handled; any other property value is ignored.
    switch (property) {
      case DIRECTED_PROPERTY:
        graph.isDirected = booleanValue;
        break;
    }
  }

  /**
   * The next name becomes one past the largest numeric node name, and non-numeric names count as
   * 0. For example, names "7", "3" and "a" give 8.
   */
  public void setNextNodeIndex() {
    nextNodeIndex = 1;
    for (Map.Entry nodos : (Set<Map.Entry>) graph.Nodes.entrySet()) {
      Graph.Node node = (Graph.Node) nodos.getValue();
      int id;
      try {
        id = Integer.valueOf(node.name).intValue();
      } catch (NumberFormatException e) {
        id = 0;
      }
      if (id >= nextNodeIndex)
        nextNodeIndex = id + 1;
    }
  }

  /**
   * Clamps the centre so the whole circle fits in the panel. The upper bounds are applied last, so
   * they win in a panel narrower than two radii. For example, with width 100 and radius 25, x=90
   * becomes 75.
   */
  private Point keepNodeInside(Point p) {
    Point p2 = new Point(p);
    p2.x = Math.max(p2.x, nodeRadius);
    p2.y = Math.max(p2.y, nodeRadius);
    p2.x = Math.min(p2.x, getWidth() - nodeRadius);
    p2.y = Math.min(p2.y, getHeight() - nodeRadius);
    return p2;
  }

  // Adds a new node. Always returns true.
  public boolean addNode(Point p) {
    float weight = 1.0f;
    p = keepNodeInside(p);
    graph.addNode(String.valueOf(nextNodeIndex), p, weight, Color.YELLOW, false, false);
    nextNodeIndex++;
    return true;
  }

  // Adds a new edge. Always returns true.
  public boolean addEdge(Graph.Node start, Graph.Node end) {
    graph.addEdge(start, end, 1.0f);
    return true;
  }

  // Remove a node. Returns true if a node was removed, false if not.
  public boolean removeNode(Point p) {
    // A click that misses every node reports false without touching the graph.
    Graph.Node node = findNodeAtPosition(p);
    if (node == null)
      return false;
    return (graph.removeNode(node));
  }

  /**
   * Returns the first node, in the map's iteration order, whose centre is strictly closer than one
   * radius; overlapping nodes resolve to that first match.
   */
  private Graph.Node findNodeAtPosition(Point p) {
    for (Map.Entry entry : (Set<Map.Entry>) graph.Nodes.entrySet()) {
      Graph.Node node = (Graph.Node) entry.getValue();
      if (distance(p, node.position) < nodeRadius) {
        return node;
      }
    }
    return null;
  }

  private float distance(Point p1, Point p2) {
    int dx = p2.x - p1.x;
    int dy = p2.y - p1.y;
    return (float) Math.sqrt(dx * dx + dy * dy);
  }

  /**
   * The fill is inset by one pixel so the black outline stays visible. Selected, start and stop
   * nodes are filled cyan instead of their own colour.
   */
  private void drawNode(Graphics g, Graph.Node node) {
    g.setColor(Color.black);
    g.drawOval(node.position.x - nodeRadius, node.position.y - nodeRadius, nodeRadius * 2, nodeRadius * 2);

    if (nodos_selecc.contains(node.name) || node.equals(startNode) || node.equals(stopNode))
      g.setColor(Color.CYAN);
    else
      g.setColor(node.color);
    g.fillOval(node.position.x - nodeRadius + 1, node.position.y - nodeRadius + 1, nodeRadius * 2 - 2,
        nodeRadius * 2 - 2);

    // Draw text.
    g.setColor(Color.black);
    Font f = new Font("SansSerif", Font.BOLD, 11);
    g.setFont(f);

    // Center the node name in the circle.
    FontMetrics metrics = this.getFontMetrics(f);
    // Centres the name by shifting it left by half its width and lowering the baseline by half the
    // ascent.
    int h = metrics.getAscent();
    int w;

    w = metrics.stringWidth(node.name);
    g.drawString(node.name, node.position.x - w / 2, node.position.y + h / 2);
  }

  /**
   * Edge ends are placed on the two circles' boundaries. ep3 is the middle point that receives the
   * arrow: the midpoint of a straight edge, or a point on a curved edge.
   */
  private void drawEdge(Graphics g, Graph.Node node, Graph.Edge edge) {
    // Compute edge points.
    Point p1 = node.position;
    Point p2 = edge.toNode.position;
    int curve = edge.curveNumber;
    Point ep1 = new Point();
    Point ep2 = new Point();
    Point ep3 = new Point();
    float d, h1, h2;
    // A self-loop runs from the 45° upper-left point of the circle to its top, and the curve count
    // is raised so it always bows. With radius 25 the ends are (x-17,y-17) and (x,y-25).
    if (p1.equals(p2)) {
      ep1.x = p1.x - (int) (nodeRadius / Math.sqrt(2));
      ep1.y = p1.y - (int) (nodeRadius / Math.sqrt(2));
      ep2.x = p1.x;
      ep2.y = p1.y - nodeRadius;
      h1 = ep2.x - ep1.x;
      h2 = ep2.y - ep1.y;
      d = (float) Math.sqrt(h1 * h1 + h2 * h2);
      ++curve;
    } else {
      h1 = p2.x - p1.x;
      h2 = p2.y - p1.y;
      d = (float) Math.sqrt(h1 * h1 + h2 * h2);
      // Example: for p1 (0,0), p2 (100,0) and radius 25, h1=100, h2=0 and d=100, so the ends are
      // (25,0) and (75,0).
      ep1.x = p1.x + (int) (h1 * nodeRadius / d);
      ep1.y = p1.y + (int) (h2 * nodeRadius / d);
      ep2.x = p2.x - (int) (h1 * nodeRadius / d);
      ep2.y = p2.y - (int) (h2 * nodeRadius / d);
    }
    g.setColor(edge.color);
    if (curve == 0) {
      ep3.x = (ep1.x + ep2.x) / 2;
      ep3.y = (ep1.y + ep2.y) / 2;
      g.drawLine(ep1.x, ep1.y, ep2.x, ep2.y);
    } else {
      ep3.x = (ep1.x + ep2.x) / 2;
      ep3.y = (ep1.y + ep2.y) / 2;
      // (h2,-h1)/d is a unit normal to the chord, so the middle point is pushed 20 pixels per
      // curve step. In the example above, curve 1 gives ep3 = (50,-20).
      ep3.x += (int) (h2 * (MULTI_EDGE_SEP_SIZE * curve) / d);
      ep3.y -= (int) (h1 * (MULTI_EDGE_SEP_SIZE * curve) / d);
      drawCurve(g, ep1, ep3, ep2);
    }

    if (graph.isDirected) { // Draw edge arrow.
      int[] x = { 0, 0, 0 }, y = { 0, 0, 0 };
      // The triangle has its tip 5 pixels ahead of ep3 along the edge direction and its base 5
      // pixels behind, 7 pixels to each side. For an edge pointing along +x, the tip is (ep3.x+5,
      // ep3.y) and the base corners are (ep3.x-5, ep3.y∓7).
      x[0] = ep3.x + (int) ((0.7 * h2 - 0.5 * h1) * EDGE_ARROW_SIZE / d);
      y[0] = ep3.y - (int) ((0.7 * h1 + 0.5 * h2) * EDGE_ARROW_SIZE / d);
      x[1] = ep3.x - (int) ((0.7 * h2 + 0.5 * h1) * EDGE_ARROW_SIZE / d);
      y[1] = ep3.y + (int) ((0.7 * h1 - 0.5 * h2) * EDGE_ARROW_SIZE / d);
      x[2] = ep3.x + (int) (0.5 * h1 * EDGE_ARROW_SIZE / d);
      y[2] = ep3.y + (int) (0.5 * h2 * EDGE_ARROW_SIZE / d);

      g.fillPolygon(x, y, 3);
    }
  } // END drawEdge()

  /**
   * Draws the parabola that passes through s at t=0, c at t=½ and e at t=1, so c lies on the curve
   * and is not merely a control point. For s (25,0), c (50,-20) and e (75,0), it gives x=50t+25
   * and y=80t²-80t, which is (50,-20) at t=½.
   */
  private void drawCurve(Graphics g, Point s, Point c, Point e) {
    double t, x0, y0, x1, y1, x2, y2;
    x0 = s.x;
    x1 = c.x;
    x2 = e.x;
    y0 = s.y;
    y1 = c.y;
    y2 = e.y;
    double A = x0;
    double B = y0;
    double C = 2.0 * x2 - 4.0 * x1 + 2.0 * x0;
    double D = 2.0 * y2 - 4.0 * y1 + 2.0 * y0;
    double E = x2 - C - x0;
    double F = y2 - D - y0;
    // The step gives about one segment per pixel of the larger span. If s and e coincide, the step
    // is infinite and the loop draws nothing.
    double delta_t = 1.0 / Math.max(Math.abs(x2 - x0), Math.abs(y2 - y0));
    int currX, currY, prevX, prevY;
    prevX = (int) A;
    prevY = (int) B;
    for (t = delta_t; t <= 1.0; t += delta_t) {
      currX = (int) (C * t * t + E * t + A);
      currY = (int) (D * t * t + F * t + B);
      g.drawLine(prevX, prevY, currX, currY);
      prevX = currX;
      prevY = currY;
    }

  }

}
