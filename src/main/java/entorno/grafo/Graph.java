/*
 * Keeps a drawable graph whose nodes live in a map keyed by name, each node holding its own list
 * of outgoing edges plus in-degree and out-degree counters that every add and remove keeps in
 * step. In an undirected graph each added edge also puts a hidden reverse edge in the target's
 * list, and the two are linked through counterpart so removal can drop both. Parallel or opposite
 * edges between the same pair get increasing curve numbers so they can be drawn apart. Copies
 * rebuild nodes first and edges second, because edges are added by looking up nodes that must
 * already exist.
 */
package entorno.grafo;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * La clase Graph representa un grafo (dirigido o no) con nodos y aristas
 */

public class Graph implements Serializable {

	/**
	 * Transient, so it is not written when the graph is serialized.
	 */
	public transient File filename;

    public boolean isDirected;
    public boolean weightedNodes;
    public boolean weightedEdges;
    public boolean showNodeText;
    public boolean showEdgeText;

    /**
     * Raw map from node name to Node; names are unique because a put with an existing name
     * replaces the earlier node.
     */
    public Map Nodes;

    public Graph()
    {
        isDirected = true;
        weightedNodes = false;
        weightedEdges = false;

        showNodeText = false;
        showEdgeText = false;

        Nodes = new HashMap();
    }

    /**
     * Same as addNode with the node weight fixed at 1.0.
     */
    public void anadirNodo(String nodeName, Point position, Color c, boolean predefinido, boolean definicionFull)
    {
      addNode(nodeName, position, 1.0f, c, predefinido, definicionFull);
    }

    public void anadirArista(String fromName, String toName, Color c)
    {
      addEdge(fromName, toName, c);
    }

    /**
     * An existing node with this name is replaced in the map, but edges in other nodes that
     * pointed to the old Node object keep pointing to it.
     */
    public void addNode(String nodeName, Point position, float weight, Color c, boolean predefinido, boolean definicionFull)
    {
        Node n = new Node(nodeName, position, weight, c, predefinido, definicionFull);
        Nodes.put(nodeName, n);
    }

    public boolean removeNode(Node n)
    {
        return removeNode( n.name );
    }

    public boolean removeNode(String nodeName)
    {
        if( !Nodes.containsKey(nodeName) ) {
            return false;
        }

        Node n = (Node)Nodes.get(nodeName);

        // Edges are removed in both directions for every node, including n itself for self-loops;
        // each inner loop repeats until findEdge finds none, since parallel edges may exist.
        for(Object obj : Nodes.entrySet()) {

            Entry entry = (Entry) obj;
            Node n2 = (Node)entry.getValue();

            for(Edge e = findEdge(n, n2); e != null; e = findEdge(n, n2)) {
                removeEdge( n, n2 );
            }

            for(Edge e = findEdge(n2, n); e != null; e = findEdge(n2, n)) {
                removeEdge( n2, n );
            }

      }

    // The map entry is removed only after the loop, so the map is not changed while its entry set
    // is being iterated.
    Nodes.remove(nodeName);
    return true;
  }

  public Node findNode(String nodeName) {
    return (Node)Nodes.get(nodeName);
  }

  public boolean addEdge(String fromName, String toName, Color c)
  {
    Node _from = (Node)Nodes.get(fromName);
    if(_from == null)
        return false;

    Node _to = (Node)Nodes.get(toName);
    if(_to == null)
        return false;

    return addEdge(_from, _to, c);
  }

  /**
   * The edge keeps the default weight 1.0 from its constructor; only the colour is set here.
   */
  public boolean addEdge(Node from, Node to, Color c)
  {
  	
    // findMaxCurve gives -1 when no edge from→to exists, so the first edge gets curve 0. If the
    // opposite direction already has an edge, the new one is bumped to 1 so the two are not drawn
    // on top of each other: with A→B at curve 0, adding B→A gives -1+1=0, then 1.
    int curve = findMaxCurve(from, to);
    curve++;
    
    if (curve == 0 && findMaxCurve(to, from) >= 0) {
    	curve++;
    }

    Edge e = new Edge(to, true, curve, c);
    from.Edges.add(e);
    from.outdeg++;
    to.indeg++;

    if( !isDirected ) {
    	
      // The reverse edge is not drawn and keeps curve 0; it only makes the edge reachable from the
      // other end.
      Edge rev = new Edge(from, false);
      rev.counterpart = e;
      e.counterpart = rev;
      to.Edges.add(rev);
      from.indeg++;
      to.outdeg++;
      
    }
    return true;
    
  }

  public boolean addEdge(String fromName, String toName, float tWeight)
  {
    Node _from = (Node)Nodes.get(fromName);
    if(_from == null)
      return false;
    Node _to = (Node)Nodes.get(toName);
    if(_to == null)
      return false;
    else
      return addEdge(_from, _to, tWeight);
  }

  /**
   * Same curve and reverse-edge logic as the colour version, but sets the weight on both edges and
   * leaves the colour black.
   */
  public boolean addEdge(Node from, Node to, float tWeight)
  {
  	
    int curve = findMaxCurve(from, to);
    curve++;
    
    if (curve == 0 && findMaxCurve(to, from) >= 0) {
    	curve++;
    }

    Edge e = new Edge(to, true, curve);
    e.weight = tWeight;
    from.Edges.add(e);
    from.outdeg++;
    to.indeg++;

    if( !isDirected ) {
    	
      Edge rev = new Edge(from, false);
      rev.counterpart = e;
      e.counterpart = rev;
      rev.weight = tWeight;
      to.Edges.add(rev);
      from.indeg++;
      to.outdeg++;
      
    }
    return true;
    
  }

  public Edge findEdge(String fromName, String toName)
  {
    Node _from = (Node)Nodes.get(fromName);
    if(_from == null)
      return null;
    Node _to = (Node)Nodes.get(toName);
    if(_to == null)
      return null;
    else
      return _findEdge(_from, _to);
  }

  public Edge findEdge(Node from, Node to)
  {
    return _findEdge(from, to);
  }
  
  /**
   * Returns the last match in list order, which is the most recently added of several parallel
   * edges.
   */
  public Edge findLastEdge(Node from, Node to)
  {
    return _findLastEdge(from, to);
  }  
  
  /**
   * Returns the highest curveNumber among edges from→to, or -1 when there are none or either node
   * is null.
   */
  private int findMaxCurve(Node from, Node to)
  {
  	int curve = -1;
  	
  	if (from == null || to == null) {
  		return curve;
  	}
  	
  	for (Edge e : (List<Edge>) from.Edges) {
  		if (to.equals(e.toNode)) {
  			if (e.curveNumber > curve) {
  				curve = e.curveNumber;
  			}
  		}
  	}
  	
    return curve;
  }

  public boolean adjacent(Node from, Node to)
  {
    return _findEdge(from, to) != null;
  }

  public boolean removeEdge(Node from, Node to)
  {
    // The last matching edge is removed, so parallel edges go in reverse order of addition.
    Edge remEdge = _findLastEdge(from, to);
    
	if( remEdge == null ) {
      return false;
    }

    if( !isDirected ) {
    	
		// The linked edge sits in the other node's list whether remEdge is the drawn edge or the
		// hidden reverse one, so both are dropped and both degree pairs are lowered.
		to.Edges.remove( remEdge.counterpart );
		from.indeg--;
		to.outdeg--;
		
    }

    from.Edges.remove( remEdge );
    from.outdeg--;
    to.indeg--;
    
    return true;
    
  }
  
  /**
   * Returns the first matching edge in list order, or null.
   */
  private Edge _findEdge(Node from, Node to)
  {
    Edge ret = null;
    
    for (Edge e : (List<Edge>) from.Edges) {
    	
      if( to.equals( e.toNode ) ) {
        ret = e;
        break;
      }
      
    }

    return ret;
  }
  
  private Edge _findLastEdge(Node from, Node to)
  {
    Edge ret = null;
    
    for (Edge e : (List<Edge>) from.Edges) {
    	
      if( to.equals( e.toNode ) ) {
        ret = e;
      }
        
    }

    return ret;
  }

  /**
   * Copies nodes with their position, weight, colour and flags, then re-adds every edge by name
   * with only its weight; edge colours, names and text take the defaults, and the show-text flags
   * are not copied.
   */
  public Graph makeCopy()
  {
    if( !isDirected ) {
      return makeUndirectedCopy();
    }

    Graph g = new Graph();

    g.isDirected = isDirected;
    g.weightedNodes = weightedNodes;
    g.weightedEdges = weightedEdges;

    Iterator iterator = Nodes.entrySet().iterator();
    
    while( iterator.hasNext() ) {
    	
      Entry entry = (Entry)iterator.next();
      Node n = (Node)entry.getValue();
      g.addNode(n.name, n.position, n.weight, n.color, n.predefinido, n.definicionFull);
    }

    iterator = Nodes.entrySet().iterator();

    while( iterator.hasNext() ) {
    	
      Entry entry = (Entry)iterator.next();
      Node n = (Node)entry.getValue();

      for (Edge e : (List<Edge>) n.Edges) {
      	
        g.addEdge(n.name, e.toNode.name, e.weight);
      }
      
    }

    return g;
  }
  

  /**
   * The adjacent check skips an edge when the copy already links the pair in that direction; since
   * each added edge also creates its reverse, B→A is skipped once A→B exists, and parallel edges
   * collapse to one.
   */
  public Graph makeUndirectedCopy()
  {
    Graph g = new Graph();
    g.isDirected = false;
    g.weightedNodes = weightedNodes;
    g.weightedEdges = weightedEdges;

    Iterator iterator = Nodes.entrySet().iterator();
    while( iterator.hasNext() )
    {
      Entry entry = (Entry)iterator.next();
      Node n = (Node)entry.getValue();
      g.addNode(n.name, n.position, n.weight, n.color, n.predefinido, n.definicionFull);
    }

    iterator = Nodes.entrySet().iterator();
    while( iterator.hasNext() )
    {
      Entry entry = (Entry)iterator.next();
      Node n = (Node)entry.getValue();
      for (Edge e : (List<Edge>) n.Edges) {
      	
        Node tn = (Node)g.Nodes.get(n.name);
        Node tm = (Node)g.Nodes.get(e.toNode.name);
        if(g.adjacent(tn, tm)) {
          continue;
        }
        g.addEdge(tn, tm, e.weight);
      }
    }

    return g;
  }

  /**
   * Copies flags and nodes as makeCopy does, but adds no edges.
   */
  public Graph makeCopySinAristas() {

    Graph g = new Graph();

    g.isDirected = isDirected;
    g.weightedNodes = weightedNodes;
    g.weightedEdges = weightedEdges;

    Iterator iterator = Nodes.entrySet().iterator();
    
    while( iterator.hasNext() ) {
    	
      Entry entry = (Entry)iterator.next();
      Node n = (Node)entry.getValue();
      g.addNode(n.name, n.position, n.weight, n.color, n.predefinido, n.definicionFull);
    }

    return g;
  }
  
  
  public static class Node implements Serializable 
  {
	public Point position;
    public String name;
    public float weight;
    public Color color;
    /**
     * Raw list of outgoing Edge objects; indeg and outdeg are changed by Graph, not by the node
     * itself.
     */
    public List Edges;
    public String text;
    public int indeg;
    public int outdeg;
    public boolean predefinido;
    public boolean definicionFull;

    public Node() {
    	
      name = "";
      weight = 1.0f;
      color = Color.yellow;
      text = "";
      indeg = 0;
      outdeg = 0;
      predefinido = false;
      definicionFull = false;
      
      Edges = new ArrayList();
      position = new Point(0,0);

    }

    public Node(String nodeName, Point position, float tWeight, Color c, boolean predefinido, boolean definicionFull) {
    	
      text = "";
      indeg = 0;
      outdeg = 0;
      
      Edges = new ArrayList();
      name = nodeName;
      // The position is copied into a new Point, so later changes to the caller's Point do not
      // move the node.
      this.position = new Point(position);
      weight = tWeight;
      color = c;
      this.predefinido = predefinido;
      this.definicionFull = definicionFull;
      
    }
    
  }

  public static class Edge implements Serializable
  {
  	
	public Node toNode;
    public Color color;
    public String name;
    public float weight;
    /**
     * False for the hidden reverse edge of an undirected pair.
     */
    public boolean isDrawn;
    public int curveNumber;
    /**
     * Links the two edges of an undirected pair; null in directed graphs.
     */
    public Edge counterpart;
    public String text;
    
    /**
     * Transient, so it is lost on serialization.
     */
    public transient Object dat;
    
    /**
     * The copy has no counterpart, empty text and no dat.
     */
    public Edge Clone() {
    	
    return new Edge(toNode, color, name, weight, isDrawn, curveNumber);
    
    }

    public Edge(Node n) {
    	
      color = Color.black;
      name = "";
      weight = 1.0f;
      isDrawn = true;
      curveNumber = 0;
      counterpart = null;
      text = "";
      toNode = n;
      
    }

    public Edge(Node n, boolean _isDrawn) {
    	
      color = Color.black;
      name = "";
      weight = 1.0f;
      curveNumber = 0;
      counterpart = null;
      text = "";
      toNode = n;
      isDrawn = _isDrawn;
      
    }

    public Edge(Node n, Color c, String edgeName, float w, boolean _isDrawn) {
    	
      curveNumber = 0;
      counterpart = null;
      text = "";
      toNode = n;
      color = c;
      name = edgeName;
      weight = w;
      isDrawn = _isDrawn;
      
    }

    public Edge(Node n, boolean _isDrawn, int curve, Color c) {
    	
      name = "";
      weight = 1.0f;
      counterpart = null;
      text = "";
      toNode = n;
      isDrawn = _isDrawn;
      curveNumber = curve;
      color = c;
      
    }

    public Edge(Node n, boolean _isDrawn, int curve) {
    	
      color = Color.black;
      name = "";
      weight = 1.0f;
      counterpart = null;
      text = "";
      toNode = n;
      isDrawn = _isDrawn;
      curveNumber = curve;
      
    }

    public Edge(Node n, Color c, String edgeName, float w, boolean _isDrawn, int curve) {
    	
      counterpart = null;
      text = "";
      toNode = n;
      color = c;
      name = edgeName;
      weight = w;
      isDrawn = _isDrawn;
      curveNumber = curve;
      
    }
    
  }

}
