/*
 * Keeps an in-memory database of Maude modules read from editor text: their imports, operators,
 * sorts and subsort links, statement labels, membership axioms, equations, rules and, for Full
 * Maude, messages, classes and class hierarchy. insertarReconociendoFichero scans a document token
 * by token, skipping comments, and packs each module into one string whose pieces are separated by
 * 'æ'. crearBaseDatos then splits that string and files each piece into maps keyed by module name.
 * One of habilitarModulosCoreMaude or habilitarModulosFullMaude must run before any scan, because
 * they fill the keyword sets the scanners test. The twelve collections can be serialized to a file
 * and read back in a fixed order, and the query methods read them, some following imports
 * transitively through shared fields.
 */
package entorno.emulador;

import entorno.ClaseTexto;
import entorno.Entorno;
import entorno.MaudeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;

public class ClaseModulosOperadores {
	/**
	 * entorno al que pertenece la clase
	 */
	private Entorno entorno;
	/**
	 *  indica si esta habilitado el reconocimiento de Core Maude (no Full Maude)
	 */
	private boolean isCoreMaude = true;

	/**
	 * Module name to a SortedSet of nodoIEP entries, one for each including, extending or
	 * protecting statement. crearBaseDatos may also add a protecting BOOL entry when the module
	 * ends.
	 */
	private Map mapaOrdIEP;

	/**
	 * Module name to a SortedSet of nodoOPERS, each holding an operator name and its type text
	 * with whitespace collapsed, such as ": Nat Nat -> Nat . ".
	 */
	private Map mapaOrdOpers;

	/**
	 * nodoMODULO entries. crearBaseDatos tests contains before adding, so a module that is read
	 * again is not listed twice.
	 */
	private SortedSet cjtoModulos;

	/**
	 * Module name to the sort names it declares in sort and sorts statements, plus the names it
	 * mentions in subsort statements.
	 */
	private Map mapaTiposModulo;

	/**
	 * Sort name to the set of sorts written directly below it in subsort chains. Entries are keyed
	 * by sort, not by module.
	 */
	private Map mapaTipos;

	/**
	 * Module name to the statement labels found in its mb, cmb, eq, ceq, rl and crl statements.
	 */
	private Map mapaEtiquetasModulo;

	/**
	 * Module name to its mb and cmb statements, each stored with whitespace runs collapsed to
	 * single spaces.
	 */
	private Map mapaAxiomasDeMiembro;

	private Map mapaDeEcuaciones;

	private Map mapaDeReglas;

	private Map mapaDeMensajes;

	/**
	 * Module name to nodoOPERS class nodes, each holding the class name and its attribute text.
	 */
	private Map mapaDeClases;

	/**
	 * Superclass name to the set of its direct subclasses, filled from subclass statements.
	 */
	private Map mapaDeJerarqClases;
	/**
	 * Conjunto de palabras que definen el inicio de un modulo
	 */
	private Set cjtoMInicio;
	/**
	 * Conjunto de palabras que definen el final de un modulo
	 */
	private Set cjtoMFin;
	/**
	 * Conjunto de palabras que se estudian en el modulo
	 */
	private Set cjtoPalEstudio;

	/**
	 * Starting module of the transitive query that is running. The recursive helpers skip this
	 * name when it shows up among imports.
	 */
	private String nombreModulo;

	/**
	 * Accumulator for the running transitive query. The public collectors return it directly.
	 */
	private Set cjtoResultado;

	/**
	 * Defaults to true. The keyword sets stay null until a habilitar method runs, so this flag
	 * alone does not mean scanning is possible.
	 */
	public boolean isCoreMaude() {
		return isCoreMaude;
	}

	/**
	 * Reads the twelve collections in the same order guardarBaseDatos writes them, so both methods
	 * must change together. A readable local file takes priority; otherwise the name is resolved
	 * under /entorno/ through entorno.getRutaWeb and read from that URL. On any exception an error
	 * dialog is shown. Fields already read keep their new values, and the later fields keep their
	 * old ones.
	 */
	public void leerBaseDatos(String nombreFichero) {
		File fichero = new File(nombreFichero);
		try {
			ObjectInputStream ois = null;
			if (fichero.exists() && fichero.isFile() && fichero.canRead()) {
				ois = abrirFlujoObjetos(new FileInputStream(fichero));
			} else {
				URL url = entorno.getRutaWeb("/entorno/" + nombreFichero);
				ois = abrirFlujoObjetos(url.openStream());
			}
			mapaOrdIEP = (Map) ois.readObject();
			mapaOrdOpers = (Map) ois.readObject();
			cjtoModulos = (SortedSet) ois.readObject();
			mapaTiposModulo = (Map) ois.readObject();
			mapaTipos = (Map) ois.readObject();
			mapaEtiquetasModulo = (Map) ois.readObject();
			mapaAxiomasDeMiembro = (Map) ois.readObject();
			mapaDeEcuaciones = (Map) ois.readObject();
			mapaDeReglas = (Map) ois.readObject();
			mapaDeMensajes = (Map) ois.readObject();
			mapaDeClases = (Map) ois.readObject();
			mapaDeJerarqClases = (Map) ois.readObject();
			ois.close();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(entorno,
					"Error2 reading file: \n" + fichero.getAbsoluteFile()
							+ "\n" + " (" + e.getMessage() + ")",
					"File Error!", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Wraps the stream so that deserialization only resolves classes checked in resolveClass. Any
	 * other class makes readObject throw InvalidClassException.
	 */
	private static ObjectInputStream abrirFlujoObjetos(InputStream in)
			throws IOException {
		return new ObjectInputStream(in) {
			// Array descriptors are first reduced to their element type. "[Ljava.util.HashMap;"
			// becomes "Ljava.util.HashMap;" after the last '[', then "java.util.HashMap". A
			// one-letter remainder such as "I" from "[I" is a primitive array and is passed
			// through at once.
			protected Class resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				String nombre = desc.getName();
				int i = nombre.lastIndexOf('[');
				if (i >= 0) {
					nombre = nombre.substring(i + 1);
					if (nombre.length() == 1)
						return super.resolveClass(desc);
					if (nombre.startsWith("L") && nombre.endsWith(";"))
						nombre = nombre.substring(1, nombre.length() - 1);
				}
				// Offset 10 is the length of "java.lang." and "java.util.". Names with a further
				// dot, such as java.util.concurrent classes, are refused, while anything under
				// entorno.emulador is accepted.
				if ((nombre.startsWith("java.lang.") && nombre.indexOf('.', 10) < 0)
						|| (nombre.startsWith("java.util.") && nombre.indexOf('.', 10) < 0)
						|| nombre.startsWith("entorno.emulador."))
					return super.resolveClass(desc);
				throw new InvalidClassException(nombre, "clase no permitida");
			}
		};
	}

	/**
	 * Rebuilds the combo box in two passes: Core modules first, in set order, then Full Maude
	 * modules with " (F)" appended. This is the same label crearBaseDatos uses when it adds or
	 * selects an entry.
	 */
	public void actualizarSubtoolBar() {
		entorno.subToolBar.cEleccionModulo.removeAllItems();
		List lTemp = new LinkedList();
		Iterator iter = cjtoModulos.iterator();
		while (iter.hasNext()) {
			nodoMODULO nodo = (nodoMODULO) iter.next();
			if (nodo.isFullMaude())
				lTemp.add(nodo.getNombreModulo());
			else {
				entorno.subToolBar.cEleccionModulo.addItem(nodo
						.getNombreModulo());
			}
		}
		iter = lTemp.iterator();
		while (iter.hasNext()) {
			entorno.subToolBar.cEleccionModulo.addItem((iter.next() + " (F)"));
		}
	}

	/**
	 * The write order must stay in step with leerBaseDatos. Any exception is reported in a dialog
	 * rather than thrown.
	 */
	public void guardarBaseDatos(String nombreFichero) {
		File fichero = new File(nombreFichero);
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(fichero));
			oos.writeObject(mapaOrdIEP);
			oos.writeObject(mapaOrdOpers);
			oos.writeObject(cjtoModulos);
			oos.writeObject(mapaTiposModulo);
			oos.writeObject(mapaTipos);
			oos.writeObject(mapaEtiquetasModulo);
			oos.writeObject(mapaAxiomasDeMiembro);
			oos.writeObject(mapaDeEcuaciones);
			oos.writeObject(mapaDeReglas);
			oos.writeObject(mapaDeMensajes);
			oos.writeObject(mapaDeClases);
			oos.writeObject(mapaDeJerarqClases);
			oos.close();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(entorno,
					"Error2 reading file: \n" + fichero.getAbsoluteFile()
							+ "\n" + " (" + e.getMessage() + ")",
					"File Error!", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Starts with empty collections. The keyword sets are left null, so a habilitar method must be
	 * called before any document is scanned.
	 */
	public ClaseModulosOperadores(Entorno en) {
		entorno = en;
		mapaOrdIEP = new HashMap();
		mapaOrdOpers = new HashMap();
		cjtoModulos = new TreeSet();
		mapaTiposModulo = new HashMap();
		mapaTipos = new HashMap();
		mapaEtiquetasModulo = new HashMap();
		mapaAxiomasDeMiembro = new HashMap();
		mapaDeEcuaciones = new HashMap();
		mapaDeReglas = new HashMap();
		mapaDeMensajes = new HashMap();
		mapaDeClases = new HashMap();
		mapaDeJerarqClases = new HashMap();
	}

	/**
	 * Builds new keyword sets on every call, so switching from Full to Core drops the Full Maude
	 * words. cjtoMInicio and cjtoMFin hold the keywords that open and close modules and theories.
	 * cjtoPalEstudio holds the statement keywords whose text is collected up to the terminating
	 * period.
	 */
	public void habilitarModulosCoreMaude() {
		cjtoMInicio = new HashSet();
		cjtoMFin = new HashSet();
		cjtoPalEstudio = new HashSet();

		cjtoMInicio.add("fmod");
		cjtoMInicio.add("mod");
		cjtoMFin.add("endfm");
		cjtoMFin.add("endm");

		cjtoMInicio.add("th");
		cjtoMInicio.add("fth");
		cjtoMInicio.add("omod");
		cjtoMInicio.add("oth");
		cjtoMFin.add("endth");
		cjtoMFin.add("endfth");
		cjtoMFin.add("endom");
		cjtoMFin.add("endoth");

		cjtoPalEstudio.add("op");
		cjtoPalEstudio.add("ops");
		cjtoPalEstudio.add("sort");
		cjtoPalEstudio.add("sorts");
		cjtoPalEstudio.add("subsort");
		cjtoPalEstudio.add("subsorts");
		cjtoPalEstudio.add("eq");
		cjtoPalEstudio.add("ceq");
		cjtoPalEstudio.add("mb");
		cjtoPalEstudio.add("cmb");
		cjtoPalEstudio.add("rl");
		cjtoPalEstudio.add("crl");
		cjtoPalEstudio.add("inc");
		cjtoPalEstudio.add("including");
		cjtoPalEstudio.add("pr");
		cjtoPalEstudio.add("protecting");
		cjtoPalEstudio.add("ex");
		cjtoPalEstudio.add("extending");

		isCoreMaude = true;
	}

	/**
	 * Adds the class and message keywords on top of the Core set. Clearing isCoreMaude enables the
	 * msg, class and subclass branches in crearBaseDatos.
	 */
	public void habilitarModulosFullMaude() {
		habilitarModulosCoreMaude();
		cjtoPalEstudio.add("subclass");
		cjtoPalEstudio.add("subclasses");
		cjtoPalEstudio.add("class");
		cjtoPalEstudio.add("msg");
		cjtoPalEstudio.add("msgs");

		isCoreMaude = false;
	}

	/**
	 * Returns the stored set itself, so changes made by the caller alter the database. An unknown
	 * sort gets a new empty set that is not stored.
	 */
	public Set getSubtiposDelTipo(String tipo) {
		Set cjto = (Set) mapaTipos.get(tipo);
		if (cjto == null)
			cjto = new HashSet();
		return cjto;
	}

	public Set getSubclasesDeLaClase(String clase) {
		Set cjto = (Set) mapaDeJerarqClases.get(clase);
		if (cjto == null)
			cjto = new HashSet();
		return cjto;
	}

	/**
	 * Walks the set comparing names and stops at the first match. It returns null when no module
	 * has that name.
	 */
	public nodoMODULO getModulo(String nombreModulo) {
		nodoMODULO nodo = null;
		Iterator iter = cjtoModulos.iterator();
		boolean fin = false;
		while (iter.hasNext() & !fin) {
			nodo = (nodoMODULO) iter.next();
			if (nodo.getNombreModulo().equals(nombreModulo))
				fin = true;
		}
		if (fin)
			return nodo;
		else
			return null;
	}

	/**
	 * This and the next two predicates return false for an unknown module name.
	 */
	public boolean isModuloPredefinido(String nombre) {
		nodoMODULO nodo = getModulo(nombre);
		if (nodo == null)
			return false;
		return nodo.isPredefinido();
	}

	public boolean isModuloFullMaude(String nombre) {
		nodoMODULO nodo = getModulo(nombre);
		if (nodo == null)
			return false;
		return nodo.isFullMaude();
	}

	public boolean isModuloDefinicionFull(String nombre) {
		nodoMODULO nodo = getModulo(nombre);
		if (nodo == null)
			return false;
		return nodo.isModuloDefinicionFull();
	}

	/**
	 * Empties the twelve collections but keeps the same objects. The keyword sets and isCoreMaude
	 * are left as they are.
	 */
	public void borrarBaseDatos() {
		mapaOrdIEP.clear();
		mapaOrdOpers.clear();
		cjtoModulos.clear();
		mapaTiposModulo.clear();
		mapaTipos.clear();
		mapaEtiquetasModulo.clear();
		mapaAxiomasDeMiembro.clear();
		mapaDeEcuaciones.clear();
		mapaDeReglas.clear();
		mapaDeMensajes.clear();
		mapaDeClases.clear();
		mapaDeJerarqClases.clear();
	}

	/**
	 * Keeps only the imported module names, in sorted order, and drops the kind of import. A name
	 * imported both with pr and inc appears once. It returns null, not an empty set, when the
	 * module has no imports, and the recursive helpers test for that.
	 */
	public SortedSet getCjtoIEPModulo(String nombreModulo) {
		SortedSet cjto = (SortedSet) mapaOrdIEP.get(nombreModulo);
		if (cjto == null)
			return null;
		Iterator iter = cjto.iterator();
		SortedSet cjtoNombres = new TreeSet();
		while (iter.hasNext()) {
			cjtoNombres.add(((nodoIEP) iter.next()).getNombreModulo());
		}
		return cjtoNombres;
	}

	/**
	 * Returns the stored set itself, or a new empty set when the module has no messages.
	 */
	public SortedSet getCjtoMensajesModuloNodo(String nombreModulo) {
		SortedSet cjto;
		cjto = (SortedSet) mapaDeMensajes.get(nombreModulo);
		if (cjto == null)
			cjto = new TreeSet();
		return cjto;
	}

	public SortedSet getCjtoOpersModuloNodo(String nombreModulo) {
		SortedSet cjto;
		cjto = (SortedSet) mapaOrdOpers.get(nombreModulo);
		if (cjto == null)
			cjto = new TreeSet();
		return cjto;
	}

	/**
	 * Builds strings of the form name, 'æ', type text. For example, an operator f with type ": Nat
	 * -> Nat . " gives "fæ: Nat -> Nat . ". Unlike getCjtoOpersModuloNodo, this returns null when
	 * the module has no operators.
	 */
	public SortedSet getCjtoOpersModulo(String nombreModulo) {
		SortedSet cjto = new TreeSet();
		SortedSet nodoCjto = (SortedSet) mapaOrdOpers.get(nombreModulo);
		if (nodoCjto == null)
			return null;
		Iterator iter = nodoCjto.iterator();
		while (iter.hasNext()) {
			nodoOPERS nodo = (nodoOPERS) iter.next();
			cjto.add(nodo.getNombreOp() + "æ" + nodo.getDefinicion());
		}
		return cjto;
	}

	/**
	 * Filters the module's import entries by kind. This method and the next two return an empty
	 * set, never null.
	 */
	public SortedSet getCjtoIncludeModulo(String nombreModulo) {
		SortedSet cjto = new TreeSet();
		SortedSet nodoCjto = (SortedSet) mapaOrdIEP.get(nombreModulo);
		if (nodoCjto != null) {
			Iterator iter = nodoCjto.iterator();
			while (iter.hasNext()) {
				nodoIEP nodo = (nodoIEP) iter.next();
				if (nodo.getTipo().equals(nodoIEP.INCLUDING))
					cjto.add(nodo.getNombreModulo());
			}
		}
		return cjto;
	}

	public SortedSet getCjtoExtendingModulo(String nombreModulo) {
		SortedSet cjto = new TreeSet();
		SortedSet nodoCjto = (SortedSet) mapaOrdIEP.get(nombreModulo);
		if (nodoCjto != null) {
			Iterator iter = nodoCjto.iterator();
			while (iter.hasNext()) {
				nodoIEP nodo = (nodoIEP) iter.next();
				if (nodo.getTipo().equals(nodoIEP.EXTENDING))
					cjto.add(nodo.getNombreModulo());
			}
		}
		return cjto;
	}

	public SortedSet getCjtoProtectingModulo(String nombreModulo) {
		SortedSet cjto = new TreeSet();
		SortedSet nodoCjto = (SortedSet) mapaOrdIEP.get(nombreModulo);
		if (nodoCjto != null) {
			Iterator iter = nodoCjto.iterator();
			while (iter.hasNext()) {
				nodoIEP nodo = (nodoIEP) iter.next();
				if (nodo.getTipo().equals(nodoIEP.PROTECTING))
					cjto.add(nodo.getNombreModulo());
			}
		}
		return cjto;
	}

	public SortedSet getCjtoEtiquetasModulo(String nombreModulo) {
		SortedSet cjto = (SortedSet) mapaEtiquetasModulo.get(nombreModulo);
		if (cjto == null)
			cjto = new TreeSet();
		return cjto;
	}

	/**
	 * Starts cjtoResultado from the module's own sorts, then adds the sorts of every module
	 * reachable through imports. For example, if A declares X and imports B, B declares Y and
	 * imports C, and C declares Z, the result for A is {X, Y, Z}.
	 */
	public Set getTiposModulos(String nombre) {
		nombreModulo = nombre;
		cjtoResultado = (Set) mapaTiposModulo.get(nombre);
		if (cjtoResultado == null)
			cjtoResultado = new HashSet();
		else
			cjtoResultado = new HashSet(cjtoResultado);
		getTiposModulosRecursivo(nombre);
		return cjtoResultado;
	}

	/**
	 * Results accumulate in cjtoResultado, a copy of the starting module's own set, so the stored
	 * sets are left as they are. Imports of the starting module are followed transitively. The
	 * starting module is skipped when it shows up among its own imports. These fields are shared
	 * by all three collectors, so the calls must not overlap.
	 */
	private void getTiposModulosRecursivo(String nombre) {
		Set cjto = getCjtoIEPModulo(nombre);
		if (cjto != null) {
			Iterator iter = cjto.iterator();
			while (iter.hasNext()) {
				String nombreMod = (String) iter.next();
				if (!nombreMod.equals(nombreModulo)) {
					Set cjt = (Set) mapaTiposModulo.get(nombreMod);
					if (cjt != null)
						cjtoResultado.addAll(cjt);
					getTiposModulosRecursivo(nombreMod);
				}
			}
		}
	}

	/**
	 * Class nodes of the module and of every module it reaches through imports. The result is a
	 * HashSet when the module declares no classes itself, and a TreeSet copy otherwise.
	 */
	public Set getCjtoClasesModulo(String nombre) {
		nombreModulo = nombre;
		cjtoResultado = (Set) mapaDeClases.get(nombre);
		if (cjtoResultado == null)
			cjtoResultado = new HashSet();
		else
			cjtoResultado = new TreeSet(cjtoResultado);
		getCjtoClasesModuloRecursivo(nombre);
		return cjtoResultado;
	}

	private void getCjtoClasesModuloRecursivo(String nombre) {
		Set cjto = getCjtoIEPModulo(nombre);
		if (cjto != null) {
			Iterator iter = cjto.iterator();
			while (iter.hasNext()) {
				String nombreMod = (String) iter.next();
				if (!nombreMod.equals(nombreModulo)) {
					Set cjt = (Set) mapaDeClases.get(nombreMod);
					if (cjt != null)
						cjtoResultado.addAll(cjt);
					getCjtoClasesModuloRecursivo(nombreMod);
				}
			}
		}
	}

	/**
	 * Names of all modules reachable through imports. If A imports B and B imports C, the result
	 * for A is {B, C}. getCjtoIEPModulo already builds a new TreeSet, so adding to it leaves the
	 * stored entries as they are.
	 */
	public Set getCjtoIEPModuloR(String nombre) {
		nombreModulo = nombre;
		cjtoResultado = getCjtoIEPModulo(nombre);
		if (cjtoResultado == null)
			cjtoResultado = new HashSet();
		getCjtoIEPModuloRRecursivo(nombre);
		return cjtoResultado;
	}

	private void getCjtoIEPModuloRRecursivo(String nombre) {
		Set cjto = getCjtoIEPModulo(nombre);
		if (cjto != null) {
			Iterator iter = cjto.iterator();
			while (iter.hasNext()) {
				String nombreMod = (String) iter.next();
				if (!nombreMod.equals(nombreModulo)) {
					SortedSet cjt = getCjtoIEPModulo(nombreMod);
					if (cjt != null)
						cjtoResultado.addAll(cjt);
					getCjtoIEPModuloRRecursivo(nombreMod);
				}
			}
		}
	}

	/**
	 * Reduces the class nodes from getCjtoClasesModulo to bare class names and drops the attribute
	 * text. It overwrites nombreModulo and cjtoResultado on the way.
	 */
	public Set getCjtoClasesParaJerarquia(String nombreModulo) {
		Set cjto = getCjtoClasesModulo(nombreModulo);
		Iterator iter = cjto.iterator();
		Set ncjto = new HashSet();
		while (iter.hasNext()) {
			String nombre = ((nodoOPERS) iter.next()).getNombreOp();
			ncjto.add(nombre);
		}
		return ncjto;
	}

	public SortedSet getCjtoAxiomasModulo(String nombreModulo) {
		SortedSet cjto = (SortedSet) mapaAxiomasDeMiembro.get(nombreModulo);
		if (cjto == null)
			cjto = new TreeSet();
		return cjto;
	}

	public SortedSet getCjtoEcuacionesModulo(String nombreModulo) {
		SortedSet cjto = (SortedSet) mapaDeEcuaciones.get(nombreModulo);
		if (cjto == null)
			cjto = new TreeSet();
		return cjto;
	}

	public SortedSet getCjtoReglasModulo(String nombreModulo) {
		SortedSet cjto = (SortedSet) mapaDeReglas.get(nombreModulo);
		if (cjto == null)
			cjto = new TreeSet();
		return cjto;
	}

	/**
	 * Returns the live set, not a copy.
	 */
	public Set getCjtoModulos() {
		return cjtoModulos;
	}

	/**
	 * Devuelve la lista de nombres de los modulos predefinidos de la parte
	 * Core-Maude
	 */
	public List getListaModulosPredefinidosCore() {
		List lista = new LinkedList();
		Iterator iter = cjtoModulos.iterator();
		while (iter.hasNext()) {
			nodoMODULO nodo = (nodoMODULO) iter.next();
			// Modules marked as Full Maude definition modules are left out here and listed by
			// getListaModulosDefinenFMaude. A predefined module that is both Full Maude and a
			// definition module appears in both of the next two lists.
			if (nodo.isPredefinido() && !nodo.isFullMaude()
					&& !nodo.isModuloDefinicionFull())
				lista.add(nodo.getNombreModulo());
		}
		return lista;
	}

	/**
	 * Devuelve la lista de nombres de los modulos predefinidos de Full-Maude
	 */
	public List getListaModulosPredefinidosFull() {
		List lista = new LinkedList();
		Iterator iter = cjtoModulos.iterator();
		while (iter.hasNext()) {
			nodoMODULO nodo = (nodoMODULO) iter.next();
			if (nodo.isPredefinido() && nodo.isFullMaude())
				lista.add(nodo.getNombreModulo());
		}
		return lista;
	}

	/**
	 * Devuelve la lista de nombres de los modulos predefinidos de Full-Maude
	 * que definen el lenguaje
	 */
	public List getListaModulosDefinenFMaude() {
		List lista = new LinkedList();
		Iterator iter = cjtoModulos.iterator();
		while (iter.hasNext()) {
			nodoMODULO nodo = (nodoMODULO) iter.next();
			if (nodo.isPredefinido() && nodo.isModuloDefinicionFull())
				lista.add(nodo.getNombreModulo());
		}
		return lista;
	}

	/**
	 * Devuelve la lista de nombres de los modulos propios (no predefinidos)
	 * escritos en Core Maude
	 */
	public List getListaModulosPropiosCore() {
		List lista = new LinkedList();
		Iterator iter = cjtoModulos.iterator();
		while (iter.hasNext()) {
			nodoMODULO nodo = (nodoMODULO) iter.next();
			if (!nodo.isPredefinido() && !nodo.isFullMaude())
				lista.add(nodo.getNombreModulo());
		}
		return lista;
	}

	/**
	 * Devuelve la lista de nombres de los modulos propios (no predefinidos)
	 * escritos en Full-Maude
	 */
	public List getListaModulosPropiosFull() {
		List lista = new LinkedList();
		Iterator iter = cjtoModulos.iterator();
		while (iter.hasNext()) {
			nodoMODULO nodo = (nodoMODULO) iter.next();
			if (!nodo.isPredefinido() && nodo.isFullMaude())
				lista.add(nodo.getNombreModulo());
		}
		return lista;
	}

	/**
	 * Checks the module's transitive sorts through getTiposModulos, so it also overwrites
	 * nombreModulo and cjtoResultado.
	 */
	private boolean isInMapaTiposModulos(String nombre, String tipo) {
		return getTiposModulos(nombre).contains(tipo);
	}

	/**
	 * devuelve la lista con los nombres de los modulos del documento
	 */
	public List recuperarListaConNombreModulos(ClaseTexto docu) {
		// Splits the whole text into tokens, keeping whitespace, brackets, braces, parentheses and
		// commas as tokens of their own. caret follows the text offset of each token so comment
		// markers can be checked in the document. Outside comments, the first non-whitespace token
		// after an opening keyword is taken as a module name and added once. For "(fmod FOO is",
		// the tokens "(", "fmod", " " and "FOO" yield FOO.
		int in_comment = 0;
		int in_long_comment = 0;
		int en_modulo = 0;

		int n_prl = 0;

		Vector subcjto = new Vector();
		subcjto.add(" ");
		subcjto.add("\n");
		subcjto.add("\t");
		subcjto.add("\r");
		subcjto.add("\f");
		subcjto.add("\b");

		List list_mp = new LinkedList();

		String _palabra = "";
		String token = "";

		try {
			String linea = docu.getText();

			StringTokenizer st = new StringTokenizer(linea, " \t\n\r\f[](){},",
					true);

			int caret = 0;
			int incr;

			while (st.hasMoreTokens()) {
				_palabra = token;
				token = st.nextToken();
				incr = token.length();
				// in_comment is reset at each newline, so a --- or *** comment only lasts to the
				// end of its line.
				if (token.equals("\n")) {
					if (Entorno.isWindows)
						caret--;
					in_comment = 0;
				}
				// Inside a ***( block, parentheses not preceded by a backquote token are counted,
				// and the block ends when the count returns to zero. "***( a (b) )" counts 1, 2,
				// 1, 0. prl then marks that closing parenthesis so it is not read as code.
				if (token.equals("(") && !_palabra.endsWith("`")
						&& in_long_comment != 0) {
					n_prl++;
				}
				int prl = 0;
				if (token.equals(")") && !_palabra.endsWith("`")
						&& in_long_comment != 0) {
					n_prl--;
					if (n_prl == 0) {
						in_long_comment = 0;
						prl = 1;
					}
				}
				// -------------------------------------------------------interpretar
				if (caret + 4 < docu.getDocument().getLength()
						&& docu.getText(caret, 4).equals("***(")) {
					in_long_comment = 1;
				} else if (in_long_comment == 0 && caret + 3 < docu.getDocument().getLength()
						&& (docu.getText(caret, 3).equals("---") || docu
								.getText(caret, 3).equals("***"))) {
					in_comment = 1;
				} else if (in_comment == 0 && in_long_comment == 0
						&& prl == 0) {
					
					// en_modulo is set by an opening keyword and cleared by the next
					// non-whitespace token, which is recorded as the name.
					if (!subcjto.contains(token) && en_modulo != 0){
						if(!list_mp.contains(token))
						list_mp.add(token);
						en_modulo =0;
							
					}
					if (cjtoMInicio.contains(token)) {

						en_modulo = 1;
					}
				}
				// -------------------------------------------------------fin
				// interpretar
				caret += incr;
			}
		} catch (BadLocationException be) {
			throw new MaudeException("Error: " + be.getMessage());
		}
		return list_mp;
	}

	/**
	 * Se leen los modulos dentro del documento y se guardan los datos en la base
	 * de datos
	 */
	public void insertarReconociendoFichero(ClaseTexto docu,
			boolean predefinido, boolean activo, boolean actualizarFull,
			boolean actualizarSubToolBar) {
		// Two states alternate. With tipo_in 1, single tokens are read. With tipo_in 0, a
		// statement's full text, spaces included, is copied until it ends. modulo tracks the
		// header: an opening keyword sets it to 1, the name raises it to 2, and "is" resets it to
		// 0. Tokens between the name and "is", such as parameters in "fmod LIST{X :: TRIV} is",
		// are not copied. For example, "fmod FOO is protecting NAT . endfm" builds
		// "fmodæFOOæprotecting NAT .æendfmæ".
		int in_comment = 0;
		int in_long_comment = 0;
		int n_prl = 0;
		// nivel de parentesis dentro de la sentencia actual
		int nivel = 0;
		int modulo = 0;
		int tipo_in = 1;

		Vector subcjto = new Vector();
		subcjto.add(" ");
		subcjto.add("\n");
		subcjto.add("\t");
		subcjto.add("\r");
		subcjto.add("\f");
		subcjto.add("\b");

		String mp = "";
		String _palabra = "";
		String token = "";

		try {
			String linea = docu.getText();

			StringTokenizer st = new StringTokenizer(linea, " \t\n\r\f[](){},",
					true);

			int caret = 0;
			int incr;

			while (st.hasMoreTokens()) {
				_palabra = token;
				token = st.nextToken();
				incr = token.length();
				if (token.equals("\n")) {
					if (Entorno.isWindows)
						caret--;
					in_comment = 0;
				}
				if (token.equals("(") && !_palabra.endsWith("`")
						&& in_long_comment != 0) {
					n_prl++;
				}
				int prl = 0;
				if (token.equals(")") && !_palabra.endsWith("`")
						&& in_long_comment != 0) {
					n_prl--;
					if (n_prl == 0) {
						in_long_comment = 0;
						prl = 1;
					}
				}
				// -------------------------------------------------------interpretar
				if (caret + 4 < docu.getDocument().getLength()
						&& docu.getText(caret, 4).equals("***(")) {
					in_long_comment = 1;
				} else if (in_long_comment == 0 && caret + 3 < docu.getDocument().getLength()
						&& (docu.getText(caret, 3).equals("---") || docu
								.getText(caret, 3).equals("***"))) {
					in_comment = 1;
				} else if (in_comment == 0 && in_long_comment == 0
						&& prl == 0) {
					if (!subcjto.contains(token) && tipo_in != 0) {
						// Statement keywords only start a statement in a module body, where modulo
						// is 0. Other tokens at modulo 0 or 1 are appended as separate 'æ' pieces,
						// and crearBaseDatos ignores the pieces it does not recognise.
						if (cjtoPalEstudio.contains(token) && modulo == 0) {
							mp += token;
							tipo_in = 0;
						} else {
							if (modulo <= 1) {
								mp += token + "æ";

							}
							if (modulo == 1) {
								modulo++;
							}
							if (cjtoMInicio.contains(token)) {
								modulo++;
							}
							// Each closing keyword hands the text gathered so far to
							// crearBaseDatos and starts a new buffer. Nested modules are therefore
							// filed as their closing keywords are met.
							if (cjtoMFin.contains(token)) {
								crearBaseDatos(mp, predefinido, activo,
										actualizarFull, actualizarSubToolBar);
								mp = "";
								System.gc();
							}
							if (token.equals("is")) {
								modulo = 0;
							}
						}
					} else if (tipo_in == 0) {
						// nivel counts unescaped parentheses and nested module keywords inside the
						// statement, so a period inside a term does not end it.
						if ((!_palabra.endsWith("`") && token.equals("(")
								|| cjtoMInicio.contains(token)))
							nivel++;
						if ((!_palabra.endsWith("`") && token.equals(")")
								|| cjtoMFin.contains(token)))
							nivel--;

						mp += token;

						// A statement ends only at a "." token at level 0 that follows a
						// whitespace token. "X ." ends a statement, but "X." does not.
						if (nivel == 0 && token.equals(".")
								&& subcjto.contains(_palabra)) {
							mp += "æ";
							tipo_in = 1;
						}
					}
				}
				// -------------------------------------------------------fin
				// interpretar
				caret += incr;
			}
		} catch (BadLocationException be) {
			throw new MaudeException("Error: " + be.getMessage());
		}
	}

	/**
	 * guarda en la base de datos los modulos
	 */
	private void crearBaseDatos(String mp, boolean predefinido, boolean activo,
			boolean actualizarFull, boolean actualizarSubToolBar) {
		// pila_mod holds the names of the open modules, innermost first. Statement pieces are
		// filed under the module at the top of the stack, and pieces met while the stack is empty
		// are ignored.
		LinkedList pila_mod = new LinkedList();
		Vector subcjto = new Vector();
		subcjto.add(" ");
		subcjto.add("\n");
		subcjto.add("\t");
		subcjto.add("\r");
		subcjto.add("\f");
		subcjto.add("\b");

		StringTokenizer st = new StringTokenizer(mp, "æ");
		while (st.hasMoreTokens()) {
			String cadena = st.nextToken();
			if (cjtoMInicio.contains(cadena)) {

				String tipo = cadena;
				// The piece right after an opening keyword is the module name, as built by
				// insertarReconociendoFichero.
				String nombre = st.nextToken();

				// Drops what these seven maps hold for this name, so reading a module again
				// replaces its earlier entries.
				mapaOrdIEP.remove(nombre);
				mapaOrdOpers.remove(nombre);
				mapaAxiomasDeMiembro.remove(nombre);
				mapaDeEcuaciones.remove(nombre);
				mapaDeReglas.remove(nombre);
				mapaEtiquetasModulo.remove(nombre);
				mapaTiposModulo.remove(nombre);
				// The fourth argument is true when entorno.ventanaLog.ejecutandoMaude is 2.
				nodoMODULO nodo = new nodoMODULO(nombre, predefinido, tipo,
						entorno.ventanaLog.ejecutandoMaude == 2,
						actualizarFull);
				if (!cjtoModulos.contains(nodo)) {
					cjtoModulos.add(nodo);
					if (actualizarSubToolBar) {
						if (nodo.isFullMaude())
							entorno.subToolBar.cEleccionModulo
									.addItem(nombre + " (F)");
						else
							entorno.subToolBar.cEleccionModulo.addItem(nombre);
					}
				}
				if (activo) {
					if (nodo.isFullMaude())
						entorno.subToolBar.cEleccionModulo
								.setSelectedItem(nombre + " (F)");
					else
						entorno.subToolBar.cEleccionModulo
								.setSelectedItem(nombre);
				}
				pila_mod.addFirst(nombre);
			} else if (cjtoMFin.contains(cadena)) {
				try {
					// When ejecutandoMaude is 1 and activo is set, a protecting BOOL import is
					// recorded for the module that is closing. A closing keyword with no open
					// module makes getFirst or removeFirst throw, which is reported as an empty
					// list.
					if (entorno.ventanaLog.ejecutandoMaude == 1
							&& activo) {
						nodoIEP nodoA = new nodoIEP("BOOL", nodoIEP.PROTECTING);
						String mod = (String) pila_mod.getFirst();
						SortedSet _cjto = (SortedSet) mapaOrdIEP.get(mod);
						if (_cjto == null)
							_cjto = new TreeSet();
						_cjto.add(nodoA);
						mapaOrdIEP.put(mod, _cjto);
					}
					pila_mod.removeFirst();
				} catch (Exception nse) {
					throw new MaudeException("Error: empty list");
				}
			} else if (!pila_mod.isEmpty()) {
				String mod = (String) pila_mod.getFirst(); // viendo un modulo

				if (cadena.startsWith("mb ") || cadena.startsWith("eq ")
						|| cadena.startsWith("ceq ")
						|| cadena.startsWith("cmb ")
						|| cadena.startsWith("rl ") || cadena.startsWith("crl ")) {
					// A label is read from a leading "[label] :" form or, failing that, from a
					// later label attribute. "eq [comm] : ..." gives the tokens "eq", " ", "[",
					// "comm", "]", " ", ":", so the label is comm. In "eq f(X) = X [label foo] .",
					// the scan finds "label", skips the space and takes foo.
					String et = "";
					int l = 0;
					try {
						StringTokenizer st1 = new StringTokenizer(cadena,
								" []", true);
						st1.nextToken();
						st1.nextToken();
						if (st1.nextToken().equals("[")) {
							et = st1.nextToken();
							if (st1.nextToken().equals("]")
									&& st1.nextToken().equals(" ")
									&& st1.nextToken().equals(":"))
								l = 1;
						}
						while (st1.hasMoreTokens() && l == 0) {
							if (st1.nextToken().equals("label")) {
								l = 1;
								st1.nextToken();
								et = st1.nextToken();
							}
						}
					} catch (Exception e) {
						throw new MaudeException("Error: " + e.getMessage());
					}
					if (l != 0) {
						SortedSet _cjto = (SortedSet) mapaEtiquetasModulo
								.get(mod);
						if (_cjto == null)
							_cjto = new TreeSet();
						_cjto.add(et);
						mapaEtiquetasModulo.put(mod, _cjto);
					}

					// Collapses each whitespace run to a single space and adds a trailing space.
					// "eq  f(X)\n = X ." is stored as "eq f(X) = X . ", so texts that differ only
					// in spacing count as one entry in the set.
					StringTokenizer st1 = new StringTokenizer(cadena, " \t\n\r\f");
					String temp = "";
					while (st1.hasMoreTokens()) {
						temp += st1.nextToken() + " ";
					}
					if (temp.startsWith("mb ") || temp.startsWith("cmb ")) {
						SortedSet _cjto = (SortedSet) mapaAxiomasDeMiembro
								.get(mod);
						if (_cjto == null)
							_cjto = new TreeSet();
						_cjto.add(temp);
						mapaAxiomasDeMiembro.put(mod, _cjto);
					} else if (temp.startsWith("eq ") || temp.startsWith("ceq ")) {
						SortedSet _cjto = (SortedSet) mapaDeEcuaciones.get(mod);
						if (_cjto == null)
							_cjto = new TreeSet();
						_cjto.add(temp);
						mapaDeEcuaciones.put(mod, _cjto);
					} else if (temp.startsWith("rl ") || temp.startsWith("crl ")) {
						SortedSet _cjto = (SortedSet) mapaDeReglas.get(mod);
						if (_cjto == null)
							_cjto = new TreeSet();
						_cjto.add(temp);
						mapaDeReglas.put(mod, _cjto);
					}
				} else if (cadena.startsWith("sort ")
						|| cadena.startsWith("sorts ")) {
					String temp;
					if (cadena.startsWith("sorts"))
						temp = cadena.substring(5);
					else
						temp = cadena.substring(4);
					Set _cjto = (Set) mapaTiposModulo.get(mod);
					if (_cjto == null)
						_cjto = new HashSet();
					int nivelParentesis = 0;
					String palant = " ";
					String prepalant = "";
					// A name is recorded when a whitespace token follows it at parenthesis level 0
					// and it is neither "." nor whitespace. "sorts Nat Int ." gives {Nat, Int}.
					// The last name is recorded too, because a statement always ends in whitespace
					// before ".". Tokens inside unescaped parentheses are appended to the current
					// name instead of ending it.
					StringTokenizer st1 = new StringTokenizer(temp, " ()\t\n\r\f",true);
					// inicio del bucle
					while (st1.hasMoreTokens()) {
						String t = st1.nextToken();
						if (t.equals("(") && !prepalant.equals("`"))
							nivelParentesis++;
						if (subcjto.contains(t) && !palant.equals(".")
								&& !subcjto.contains(palant) && nivelParentesis == 0) {
							_cjto.add(palant);
							palant = "";
						}
						if (nivelParentesis != 0)
							palant += t;
						else
							palant = t;
						if (t.equals(")")&& !prepalant.equals("`"))
							nivelParentesis--;
						prepalant = t;
					}
					// fin del bucle
					mapaTiposModulo.put(mod, _cjto);
				} else if (cadena.startsWith("subsort ")
						|| cadena.startsWith("subsorts ")) {
					String temp;
					if (cadena.startsWith("subsorts"))
						temp = cadena.substring(8);
					else
						temp = cadena.substring(7);
					int nivelParentesis = 0;
					String palant = " ";
					String prepalant = "";
					boolean e_subtipo = false;
					Set cjtoT = new HashSet();
					// Names before a "<" collect in cjtoT, and the name after it gets them as
					// direct subsorts in mapaTipos. cjtoT then restarts with that name. "subsorts
					// A B < C < D ." adds {A, B} under C and {C} under D. Each name not already
					// among the module's transitive sorts is also added to mapaTiposModulo.
					StringTokenizer st1 = new StringTokenizer(temp," ()\t\n\r\f",true);
					while (st1.hasMoreTokens()) {
						String t = st1.nextToken();
						if (t.equals("(") && !prepalant.equals("`"))
						nivelParentesis++;
						if (subcjto.contains(t) && !palant.equals(".")
								&& !subcjto.contains(palant) && nivelParentesis == 0) {
							if (!isInMapaTiposModulos(mod, palant)
									&& !palant.equals("<")) {
								Set _cjto = (Set) mapaTiposModulo.get(mod);
								if (_cjto == null)
									_cjto = new HashSet();
								_cjto.add(palant);
								mapaTiposModulo.put(mod, _cjto);
							}

							if (e_subtipo) {
								Set _cjto = (Set) mapaTipos.get(palant);
								if (_cjto == null)
									_cjto = new HashSet();
								_cjto.addAll(cjtoT);
								mapaTipos.put(palant, _cjto);
								cjtoT.clear();
								cjtoT.add(palant);
								e_subtipo = false;
							}

							if (palant.equals("<"))
								e_subtipo = true;
							else
								cjtoT.add(palant);
							palant = "";
						}
						if (nivelParentesis != 0)
							palant += t;
						else
							palant = t;
						if (t.equals(")")&& !prepalant.equals("`"))
							nivelParentesis--;
						prepalant = t;
					}
				} else if (cadena.startsWith("op ")
						|| cadena.startsWith("ops ")) {
					String temp;
					if (cadena.startsWith("ops"))
						temp = cadena.substring(3);
					else
						temp = cadena.substring(2);
					// The text up to and including the space before " : " holds the operator
					// names, and the rest is the type. For "op _+_ : Nat Nat -> Nat .", the names
					// text is " _+_ " and the type text becomes ": Nat Nat -> Nat . ". Without " :
					// " the names text is empty and no operator is recorded.
					String nombreOp = temp.substring(0, temp.indexOf(" : ") + 1);
					String tiposOp = temp.substring(temp.indexOf(" : ") + 1);

					StringTokenizer st1 = new StringTokenizer(tiposOp,
							" \t\n\r\f");
					String td = "";
					while (st1.hasMoreTokens()) {
						td += st1.nextToken() + " ";
					}
					StringBuffer nombre_op = new StringBuffer();
					StringBuffer temp1 = new StringBuffer(nombreOp);
					boolean _parentesis = false;
					char q;
					// Names are split at spaces outside parentheses. The trailing space flushes
					// the last name, so "ops a b : S ." stores a and b with the same type text.
					for (int i = 0; i < temp1.length(); i++) {
						q = temp1.charAt(i);
						if (q == '(') {
							_parentesis = true;
							nombre_op.append(q);
						} else if (q == ')') {
							_parentesis = false;
							nombre_op.append(q);
						} else if (q == ' ' && !_parentesis) {
							String nombre = nombre_op.toString();
							if (nombre.length() > 0) {
								nodoOPERS nodo = new nodoOPERS(nombre, td);
								SortedSet _cjto = (SortedSet) mapaOrdOpers
										.get(mod);
								if (_cjto == null)
									_cjto = new TreeSet();
								_cjto.add(nodo);
								mapaOrdOpers.put(mod, _cjto);
							}
							nombre_op = new StringBuffer();
						} else
							nombre_op.append(q);
					}
				} else if (cadena.startsWith("including ")
						|| cadena.startsWith("inc ")) {
					String temp;
					if (cadena.startsWith("including"))
						temp = cadena.substring(9);
					else
						temp = cadena.substring(3);
					StringTokenizer st1 = new StringTokenizer(temp,
							" []()\t\n\r\f");
					// Only the first token after the keyword is kept, with brackets and
					// parentheses as separators. "including NAT ." gives NAT. The leading space
					// left by the shorter keywords is skipped by the tokenizer.
					String linc = st1.nextToken();
					nodoIEP nodo = new nodoIEP(linc, nodoIEP.INCLUDING);
					SortedSet _cjto = (SortedSet) mapaOrdIEP.get(mod);
					if (_cjto == null)
						_cjto = new TreeSet();
					_cjto.add(nodo);
					mapaOrdIEP.put(mod, _cjto);
				} else if (cadena.startsWith("extending ")
						|| cadena.startsWith("ex ")) {
					String temp;
					if (cadena.startsWith("extending"))
						temp = cadena.substring(9);
					else
						temp = cadena.substring(2);
					StringTokenizer st1 = new StringTokenizer(temp,
							" []()\t\n\r\f");
					String linc = st1.nextToken();
					nodoIEP nodo = new nodoIEP(linc, nodoIEP.EXTENDING);
					SortedSet _cjto = (SortedSet) mapaOrdIEP.get(mod);
					if (_cjto == null)
						_cjto = new TreeSet();
					_cjto.add(nodo);
					mapaOrdIEP.put(mod, _cjto);
				} else if (cadena.startsWith("protecting ")
						|| cadena.startsWith("pr ")) {
					String temp;
					if (cadena.startsWith("protecting"))
						temp = cadena.substring(10);
					else
						temp = cadena.substring(2);
					StringTokenizer st1 = new StringTokenizer(temp,
							" []()\t\n\r\f");
					String linc = st1.nextToken();
					nodoIEP nodo = new nodoIEP(linc, nodoIEP.PROTECTING);
					SortedSet _cjto = (SortedSet) mapaOrdIEP.get(mod);
					if (_cjto == null)
						_cjto = new TreeSet();
					_cjto.add(nodo);
					mapaOrdIEP.put(mod, _cjto);
				} else if (!isCoreMaude) {
					if ((cadena.startsWith("msgs ") || cadena
							.startsWith("msg "))) {
						String temp;
						if (cadena.startsWith("msgs"))
							temp = cadena.substring(4);
						else
							temp = cadena.substring(3);
						String nombre = temp
								.substring(0, temp.indexOf(" : ") + 1);
						String tipos = temp.substring(temp.indexOf(" : ") + 1);
						StringTokenizer st1 = new StringTokenizer(tipos,
								" \t\n\r\f");
						String td = "";
						while (st1.hasMoreTokens()) {
							td += st1.nextToken() + " ";
						}
						StringBuffer nombre_msg = new StringBuffer();
						StringBuffer temp1 = new StringBuffer(nombre);
						boolean _parentesis = false;
						char q;
						for (int i = 0; i < temp1.length(); i++) {
							q = temp1.charAt(i);
							if (q == '(') {
								_parentesis = true;
								nombre_msg.append(q);
							} else if (q == ')') {
								_parentesis = false;
								nombre_msg.append(q);
							} else if (q == ' ' && !_parentesis) {
								String nombreM = nombre_msg.toString();
								if (nombreM.length() > 0) {
									nodoOPERS nodo = new nodoOPERS(nombreM, td);
									SortedSet _cjto = (SortedSet) mapaDeMensajes
											.get(mod);
									if (_cjto == null)
										_cjto = new TreeSet();
									_cjto.add(nodo);
									mapaDeMensajes.put(mod, _cjto);
								}
								nombre_msg = new StringBuffer();
							} else
								nombre_msg.append(q);
						}
					} else if (cadena.startsWith("class ")) {
						String temp = cadena.substring(5);
						String nombre_clase = "";
						String tiposOp;
						// "class C | a : Nat, b : Bool ." stores C with the text "| a : Nat, b :
						// Bool . ". A class with no " | " part, such as "class C .", stores C with
						// empty text.
						int l = temp.indexOf(" | ");
						if (l == -1) {
							tiposOp = "";
							nombre_clase = temp;
						} else {
							nombre_clase = temp.substring(0, l + 1);
							tiposOp = temp.substring(l + 1);
						}
						StringTokenizer st1 = new StringTokenizer(tiposOp,
								" \t\n\r\f");
						String td = "";
						while (st1.hasMoreTokens()) {
							td += st1.nextToken() + " ";
						}
						st1 = new StringTokenizer(nombre_clase, "  \t\n\r\f");
						String nombre = "";
						if (st1.hasMoreTokens()) {
							nombre = st1.nextToken();
						}
						nodoOPERS nodo = new nodoOPERS(nombre, td);
						SortedSet _cjto = (SortedSet) mapaDeClases.get(mod);
						if (_cjto == null)
							_cjto = new TreeSet();
						_cjto.add(nodo);
						mapaDeClases.put(mod, _cjto);
					} else if (cadena.startsWith("subclass ")
							|| cadena.startsWith("subclasses ")) {
						String temp;
						if (cadena.startsWith("subclasses"))
							temp = cadena.substring(10);
						else
							temp = cadena.substring(8);
						Set cjtoPadres = new HashSet();
						StringTokenizer st1 = new StringTokenizer(temp,
								" \t\n\r\f");
						// Names before "<" are recorded as direct subclasses of the name that
						// follows it, which then starts the next group. "subclasses A B < C ."
						// adds {A, B} under C.
						while (st1.hasMoreTokens()) {
							String c = st1.nextToken();
							if (c.equals("."))
								continue;

							if (c.equals("<")) {
								String superClase = st1.nextToken();
								Set cjJerarquica = (Set) mapaDeJerarqClases
										.get(superClase);
								if (cjJerarquica == null)
									cjJerarquica = new HashSet();
								cjJerarquica.addAll(cjtoPadres);
								mapaDeJerarqClases
										.put(superClase, cjJerarquica);
								cjtoPadres.clear();
								cjtoPadres.add(superClase);
							} else
								cjtoPadres.add(c);
						}
					}
				}
			}
		}
	}

	/**
	 * Devuelve 0 si el primer modulo del documento esta entre parentesis
	 * (Full Maude) o si no hay ninguno, y el numero de linea del primer
	 * modulo si no esta entre parentesis.
	 */
	public int isTextoFullMaudeModules(ClaseTexto docu) {
			// Returns 0 when the first opening keyword outside comments comes right after a "("
			// token, or when there is no opening keyword. Otherwise it returns the 1-based line of
			// that keyword. "(fmod X is" gives 0, and "fmod X is" on the third line gives 3. p
			// holds the previous non-whitespace code token.
			int in_comment = 0;
			int in_long_comment = 0;
			int n_prl = 0;
			int caret = 0;
			int incr;
			int linea = 1;
			
			Vector subcjto = new Vector();
			subcjto.add(" ");
			subcjto.add("\n");
			subcjto.add("\t");
			subcjto.add("\r");
			subcjto.add("\f");
			subcjto.add("\b");

			String _palabra = "";
			String token = "";
			String p = "";

			try {
				String temp = docu.getText();

				StringTokenizer st = new StringTokenizer(temp, " \t\n\r\f[](){},",
						true);

				while (st.hasMoreTokens()) {
					_palabra = token;
					token = st.nextToken();
					incr = token.length();
					if (token.equals("\n")) {
						// Lines are counted before the comment checks, so newlines inside comments
						// also advance linea.
						linea++;
						if (Entorno.isWindows)
							caret--;
						in_comment = 0;
					}
					if (token.equals("(") && !_palabra.endsWith("`")
							&& in_long_comment != 0) {
						n_prl++;
					}
					int prl = 0;
					if (token.equals(")") && !_palabra.endsWith("`")
							&& in_long_comment != 0) {
						n_prl--;
						if (n_prl == 0) {
							in_long_comment = 0;
							prl = 1;
						}
					}
					// -------------------------------------------------------interpretar
					if (caret + 4 < docu.getDocument().getLength()
							&& docu.getText(caret, 4).equals("***(")) {
						in_long_comment = 1;
					} else if (in_long_comment == 0
							&& caret + 3 < docu.getDocument().getLength()
							&& (docu.getText(caret, 3).equals("---") || docu.getText(
									caret, 3).equals("***"))) {
						in_comment = 1;
					} else if (in_comment == 0 && in_long_comment == 0
							&& prl == 0 && !subcjto.contains(token)) {
						if (p.equals("(") && cjtoMInicio.contains(token)) {
							return 0;
						} else if (cjtoMInicio.contains(token)) {
							return linea;
						} else {
							p = token;
						}
					}
					// -------------------------------------------------------fin
					// interpretar
					caret += incr;
				}
			} catch (BadLocationException be) {
				throw new MaudeException("Error: " + be.getMessage());
			}
			
			return 0;
		}

}
