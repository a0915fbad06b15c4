import entorno.Entorno;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Rehace CoreMaude.db y FullMaude.db con la propia ClaseModulosOperadores del programa:
 * CoreMaude.db con los modulos del preludio de Maude, y FullMaude.db con esos mismos modulos mas
 * los del fichero de Full Maude, leidos como predefinidos de Full Maude.
 *
 * xvfb-run -a java -cp target/classes tools/GenerarBasesDatos.java
 *     /usr/share/maude/prelude.maude stubs/full-maude.maude src/main/resources/entorno
 */
class GenerarBasesDatos
{
  public static void main(String arg[]) throws Exception
  {
    Entorno entorno = new Entorno();
    entorno.ventanaLog.ejecutandoMaude = 1;
    entorno.ActualizarBaseDeDatosAccion(new String(Files.readAllBytes(Paths.get(arg[0])), "UTF-8"), true, false, false, false);
    entorno.baseDatosMaude.guardarBaseDatos(arg[2] + "/CoreMaude.db");
    System.out.println(entorno.baseDatosMaude.getCjtoModulos().size() + " modules in CoreMaude.db");
    entorno.baseDatosMaude.habilitarModulosFullMaude();
    entorno.ActualizarBaseDeDatosAccion(new String(Files.readAllBytes(Paths.get(arg[1])), "UTF-8"), true, false, true, false);
    entorno.baseDatosMaude.guardarBaseDatos(arg[2] + "/FullMaude.db");
    System.out.println(entorno.baseDatosMaude.getCjtoModulos().size() + " modules in FullMaude.db");
    System.exit(0);
  }
}
