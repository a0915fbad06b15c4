package entorno.emulador;

import java.io.Serializable;

/**
 * Operador (tambien mensaje o clase) de un modulo: su nombre y su definicion. Se ordenan por
 * nombre y despues por definicion, de modo que un operador declarado dos veces con distinto
 * perfil guarda las dos declaraciones.
 */
public class nodoOPERS implements Comparable, Serializable {

	private static final long serialVersionUID = 1L;

	private String nombreOp;
	private String definicion;

	public nodoOPERS(String nombreOp, String definicion) {
		this.nombreOp = nombreOp;
		this.definicion = definicion;
	}

	public String getNombreOp() {
		return nombreOp;
	}

	public String getDefinicion() {
		return definicion;
	}

	public boolean equals(Object o) {
		return (o instanceof nodoOPERS) && compareTo(o) == 0;
	}

	public int hashCode() {
		return nombreOp.hashCode() * 31 + definicion.hashCode();
	}

	public int compareTo(Object o) {
		nodoOPERS otro = (nodoOPERS) o;
		int c = nombreOp.compareTo(otro.nombreOp);
		return (c != 0) ? c : definicion.compareTo(otro.definicion);
	}
}
