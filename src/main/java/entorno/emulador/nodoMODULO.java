package entorno.emulador;

import java.io.Serializable;

/**
 * Modulo de la base de datos de Maude: su nombre, su tipo (la palabra con la que empieza) y si es
 * predefinido o de Full Maude. Dos nodos son iguales cuando tienen el mismo nombre.
 */
public class nodoMODULO implements Comparable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Tipos de modulo: la palabra con la que empieza en el texto
	 */
	public static final String MODFUNCIONAL = "fmod";
	public static final String MODSISTEMA = "mod";
	public static final String TEORIAFUNCIONAL = "fth";
	public static final String TEORIASISTEMA = "th";
	public static final String MODORIENTOBJETOS = "omod";
	public static final String TEORIAORIENTOBJETOS = "oth";

	private String nombre;
	private boolean predefinido;
	private String tipo;
	private boolean fullMaude;
	private boolean definicionFull;

	public nodoMODULO(String nombre, boolean predefinido, String tipo,
			boolean fullMaude, boolean definicionFull) {
		this.nombre = nombre;
		this.predefinido = predefinido;
		this.tipo = tipo;
		this.fullMaude = fullMaude;
		this.definicionFull = definicionFull;
	}

	public String getNombreModulo() {
		return nombre;
	}

	public String getTipoModulo() {
		return tipo;
	}

	public boolean isPredefinido() {
		return predefinido;
	}

	public boolean isFullMaude() {
		return fullMaude;
	}

	/**
	 * Si es uno de los modulos que definen Full Maude
	 */
	public boolean isModuloDefinicionFull() {
		return definicionFull;
	}

	public boolean equals(Object o) {
		return (o instanceof nodoMODULO) && nombre.equals(((nodoMODULO) o).nombre);
	}

	public int hashCode() {
		return nombre.hashCode();
	}

	public int compareTo(Object o) {
		return nombre.compareTo(((nodoMODULO) o).nombre);
	}
}
