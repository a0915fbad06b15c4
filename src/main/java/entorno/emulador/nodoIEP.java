package entorno.emulador;

import java.io.Serializable;

/**
 * Importacion de un modulo: el nombre del modulo importado y el modo (including, extending o
 * protecting). Se ordenan por nombre y despues por modo.
 */
public class nodoIEP implements Comparable, Serializable {

	private static final long serialVersionUID = 1L;

	public static final String INCLUDING = "including";
	public static final String EXTENDING = "extending";
	public static final String PROTECTING = "protecting";

	private String nombreModulo;
	private String tipo;

	public nodoIEP(String nombreModulo, String tipo) {
		this.nombreModulo = nombreModulo;
		this.tipo = tipo;
	}

	public String getNombreModulo() {
		return nombreModulo;
	}

	public String getTipo() {
		return tipo;
	}

	public boolean equals(Object o) {
		return (o instanceof nodoIEP) && compareTo(o) == 0;
	}

	public int hashCode() {
		return nombreModulo.hashCode() * 31 + tipo.hashCode();
	}

	public int compareTo(Object o) {
		nodoIEP otro = (nodoIEP) o;
		int c = nombreModulo.compareTo(otro.nombreModulo);
		return (c != 0) ? c : tipo.compareTo(otro.tipo);
	}
}
