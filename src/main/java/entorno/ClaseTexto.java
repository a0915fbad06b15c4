package entorno;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.undo.UndoManager;

/**
 * Clase que se utiliza para crear un JTextPane incluyendo información adicional útil
 * como la ruta, la fecha o el título del documento.
 * También se pueden utilizar métodos para activar o desactivar las funciones deshacer y rehacer.
 */
public class ClaseTexto extends JTextPane {

   private Entorno entorno; //El entorno donde se ejecuta el JTextPane
   UndoManager undo;//Administrador de acciones que permite utilizar las operaciones deshacer y rehacer
   public MyUndoableEditListener listenerUndo; //Listener que se activa si se modifica el texto
   public MyKeyListener listenerKey;//Listener que se activa si se pulsa una key
   public MyCaretListener listenerCaret;//Detecta si se mueve el cursor del texto
   public EventosRatonPopup listenerRaton;//Detecta el menu emergente del texto
   public Entorno getEntorno() {
      return entorno;
   }

   private boolean coloreando = false; //Si se está coloreando el texto
   public void setColoreando(boolean valor){
      coloreando = valor;
   }
   /**
    * Si se está coloreando el texto devuelve true
    */
   public boolean isColoreando(){
      return coloreando;
   }

   private boolean seleccionando = false; //Si hay algo seleccionado
   public void setSeleccionando(boolean valor){
      seleccionando = valor;
   }
   /**
    * Si se está seleccionando algo devuelve true
    */
   public boolean isSeleccionando(){
      return seleccionando;
   }

   //Indica la posición del cursor
   public int linea = 1;
   public int columna = 1;

   private boolean modificado = false; //Si se ha modificado o no
   private boolean nuevo = true; //Indica si es un fichero nuevo o existente.
   private String titulo = ""; //El título del documento.
   private String path = ""; //El path donde se guarda el fichero.

   private Date ultimaModificacion = new Date();//La fecha de la última modificación
   private long tamanoFichero = 0;//El tamaño del fichero
   private int clave = 0; //Clave del documento

   public ClaseTexto(Entorno entorno){
      this.entorno = entorno;
      undo = new UndoManager();
   
      listenerUndo = new MyUndoableEditListener (this);
      getDocument().addUndoableEditListener(listenerUndo);

      listenerKey = new MyKeyListener(this.entorno , this);
      addKeyListener(listenerKey);
   
      listenerCaret = new MyCaretListener(this.entorno, this);
      addCaretListener(listenerCaret);
   
      listenerRaton = new EventosRatonPopup(this.entorno);
      addMouseListener(listenerRaton);
   }

   //Activa el reconocimiento de caracteres para el texto del documento
   public void colorearTexto(){
      // The line limit is the configured buffer plus 100, so a full recolour covers 100 more lines
      // than the one done after a key release.
      listenerKey.reconocerCaracteresTxTDesde(0, getDocument().getLength(),Entorno.getBufferSizeColor() + 100);
   }

   //Desactiva las operaciones deshacer y rehacer del documento
   public void setDisabledDeshacerRehacer(){
      // Pair this with setEnabledDeshacerRehacer. Edits made while the listener is removed are not
      // recorded, so they cannot be undone.
      getDocument().removeUndoableEditListener(listenerUndo);
   }

   //Activa las operaciones deshacer y rehacer del documento
   public void setEnabledDeshacerRehacer(){
      // The listener is already registered by the constructor, so call this only after
      // setDisabledDeshacerRehacer.
      getDocument().addUndoableEditListener(listenerUndo);
   }

   //Resetea las operaciones deshacer y rehacer del documento
   public void setResetUndoRedo(){
      // Edits are discarded before habilitarSeccionUndo runs, so it sees the emptied UndoManager.
      undo.discardAllEdits();
      MyUndoableEditListener.habilitarSeccionUndo(this);
   }

   //Actualiza las operaciones deshacer y rehacer del documento
   public void actualizarUndoRedo(){
      MyUndoableEditListener.habilitarSeccionUndo(this);
   }

   //Marca si el documento tiene cambios pendientes
   public void setModificado(boolean modificado){
      this.modificado = modificado;
   }

   //Si tiene cambios pendientes modificado es true y devuelve true
   public boolean isModificado(){
      return modificado;
   }

   //Indica si es un fichero nuevo
   public void setNuevo(boolean nuevo){
      this.nuevo = nuevo;
   }

   //Devuelve true si es un fichero nuevo y false si el fichero es existente.
   public boolean isNuevo(){
      return nuevo;
   }

   public void setTitulo(String titulo){
      this.titulo = titulo;
   }

   public String getTitulo(){
      return titulo;
   }

   public void setPath(String path){
      this.path = path;
   }

   public String getPath(){
      return path;
   }

   public void setUltimaModificacion(Date ultimaModificacion){
      this.ultimaModificacion = ultimaModificacion;
   }

   public Date getUltimaModificacion(){
      return ultimaModificacion;
   }

   public void setTamanoFichero(long tamanoFichero){
      this.tamanoFichero = tamanoFichero;
   }

   public long getTamanoFichero(){
      return tamanoFichero;
   }

   public void setClave(int clave){
      this.clave = clave;
   }

   public int getClave(){
      return clave;
   }

   //Envia el documento a Imprimir con el título, el formato de página y la fuente indicados
   public void Imprimir(PageFormat formatoPagina, Font font){
      new CImprimir (getDocument(), getTitulo(),formatoPagina,font);
   }
   //Función para actualizar los colores del JTextPane en caso de cambiarse desde Entorno
   public void cambiarColoresEntorno(){    
      // Each of these entries must hold a Color, or the cast throws ClassCastException.
      setBackground((Color) Entorno.colores.get("c7")); //Fondo del documento
      setCaretColor((Color) Entorno.colores.get("c8")); //Color del cursor del documento
      setSelectedTextColor((Color) Entorno.colores.get("c9")); //Color de las letras seleccionadas
      setSelectionColor((Color) Entorno.colores.get("c10")); //Color del fondo de las letras seleccionadas
   }

   //Comprueba la situación del cursor en el texto
   class MyCaretListener implements CaretListener{
   
      private Entorno entorno; //El entorno en que se ejecuta, es la clase mayor
      private ClaseTexto text; //El JTextPane al que pertenece este listener.
   
      //constructor al que se le asignan entorno y el JTextPane al que se relaciona
      public MyCaretListener(Entorno entorno, ClaseTexto text){
         this.entorno = entorno;
         this.text = text;
      }
   
      //Función que detecta el cambio en la posición del cursor y actualiza la información en la barraestado.
      public void caretUpdate(CaretEvent e){
         int cursor = e.getDot();
         int marca = e.getMark();
         // Dot and mark differ only when a non-empty selection exists. The six cut and copy
         // controls in the toolbar, menu and popup are switched together.
         if(cursor != marca){
            text.setSeleccionando(true);
            text.getEntorno().toolBar.b_copiar.setEnabled(true);
            text.getEntorno().toolBar.b_cortar.setEnabled(true);
            text.getEntorno().menuBar.cortarMenuItem.setEnabled(true);
            text.getEntorno().menuBar.copiarMenuItem.setEnabled(true);
            text.getEntorno().menuEmergente.cortar.setEnabled(true);
            text.getEntorno().menuEmergente.copiar.setEnabled(true);
         }else{
            text.setSeleccionando(false);
            text.getEntorno().toolBar.b_copiar.setEnabled(false);
            text.getEntorno().toolBar.b_cortar.setEnabled(false);
            text.getEntorno().menuBar.cortarMenuItem.setEnabled(false);
            text.getEntorno().menuBar.copiarMenuItem.setEnabled(false);
            text.getEntorno().menuEmergente.cortar.setEnabled(false);
            text.getEntorno().menuEmergente.copiar.setEnabled(false);
         }
         Element root = text.getDocument().getDefaultRootElement();
         // Element indexes start at 0, and the status bar shows lines and columns from 1. For
         // "ab\ncd" with the cursor at 4, the element index is 1 and that line starts at 3, giving
         // line 2, column 2.
         int linea = root.getElementIndex(cursor) + 1;
         // The offset equal to the document length belongs to the last element, so this gives the
         // total number of lines.
         int numLineas = root.getElementIndex(text.getDocument().getLength()) + 1;
         int columna = (cursor - root.getElement(root.getElementIndex(cursor)).getStartOffset()) +1;
         entorno.barraEstado.coordenadasTextoF.setText(" Line " + linea +"/" + numLineas);
         entorno.barraEstado.coordenadasTextoC.setText(" Col " + columna);
      }
   }
   
   class MyKeyListener extends KeyAdapter{
   
      private Entorno entorno; //El entorno en que se ejecuta
      private ClaseTexto text; //El JTextPane al que pertenece
      private String teclaPulsada; //La última tecla pulsada

      public MyKeyListener(Entorno entorno, ClaseTexto text){
         this.entorno = entorno;
         this.text = text;
      }

      //Detecta las teclas que activan syntax color al soltarse
      private boolean teclaCambios(KeyEvent e){
         int codigo = e.getKeyCode();
         if(codigo == KeyEvent.VK_ENTER || codigo == KeyEvent.VK_BACK_SPACE || codigo == KeyEvent.VK_SPACE) return true;
         else return false;

      }
   
   
      //Analiza el texto con la ayuda de la clase StringTokenizer
      //y según la palabra reservada coloca el estilo asignado.
      //Colorea también los comentarios --- y *** y las operaciones delimitadas por ***( y ).
      public void reconocerCaracteresTxTDesde(int posicionInicio, int posicionFinal, int ampliarBuffer){
         // atributoA persists between tokens, so a comment or operation style carries over until a
         // branch below resets it.
         SimpleAttributeSet atributoA = Entorno.atributo[0]; //El DEFAULT
         int contador = 0;//Número de líneas analizadas
         int enComentario = 0;//Distinto de 0 si la línea actual es un comentario
         int llavePunto = 0;//Distinto de 0 si se está dentro de una operación ***( ... )

         // Whitespace tokens in this list are never restyled.
         Vector <String> separadores = new Vector<String >(6);
         separadores.add(" ");
         separadores.add("\n");
         separadores.add("\t"); 
         separadores.add("\r");
         separadores.add("\f");
         separadores.add("\b");
      
      
         String tok1 = "";
         String tok2 = "";
      
         StringTokenizer s1;
         int nivelParentesis = 0;//Nivel de paréntesis abiertos dentro de la operación
         int longitudToken = 0;//Longitud del token actual
         try{
            String textoDocumento = text.getText(posicionInicio, posicionFinal - posicionInicio);    
            // Delimiters are returned as tokens, so the token lengths add up to the text length
            // and limite stays equal to the document offset of each token.
            s1 = new StringTokenizer(textoDocumento ," \t\n\r\f[](){},",true);         
            int limite = posicionInicio;
            // contador counts newline tokens, so ampliarBuffer is a limit on lines. A value of 0
            // colours nothing.
            while(s1.hasMoreTokens() && contador < ampliarBuffer){
               tok2 = tok1; //El anterior que nos servirá para hacer busquedas intermedia
               tok1 = s1.nextToken();
               longitudToken = tok1.length();
               // A newline ends a "---" or "***" comment.
               if(tok1.equals("\n")){ contador ++; enComentario = 0;}
            
               if(tok1.equals("(")){
                  // A parenthesis preceded by a backtick does not change the nesting.
                  if(!tok2.endsWith("`")){ //Que no venga precedido de `
                     // nivelParentesis counts only while inside an operation. For "***(a (b) c)",
                     // the first "(" sets it to 1 and the inner one sets it to 2. The inner ")"
                     // brings it back to 1, and the last ")" brings it to 0, which closes the
                     // operation.
                     if(llavePunto != 0) nivelParentesis ++; //Que no se haya cerrado llavePunto
                  }
               }
               boolean finLLave = false;
               if(tok1.equals(")")){
                  if(!tok2.endsWith("`")){
                     if(llavePunto != 0){
                        nivelParentesis --;
                        // finLLave keeps the closing parenthesis in the operation style instead of
                        // resetting it to default.
                        if(nivelParentesis == 0){llavePunto = 0; finLLave = true;}
                     }
                  }
               }
               // Keywords are styled only outside comments and operations.
               if(Entorno.estiloPalabra.containsKey(tok1) && enComentario == 0 && llavePunto == 0){ //Obtengo estilos del índice de palabras
                  atributoA = (SimpleAttributeSet) Entorno.estiloPalabra.get(tok1);
               }else{ 
                  // The document is read here, not the token. The tokenizer splits "***(" into
                  // "***" and "(", so the check runs on the "***" token. The four characters may
                  // end the document.
                  if(limite + 4 <= this.text.getDocument().getLength() &&
                     this.text.getText(limite ,4).equals("***(")){ //Los caracteres ***( marcan el inicio de una operación
                     atributoA = Entorno.atributo[5];
                     llavePunto = 1;
                  }else{
                     // This is checked after "***(", so "***(" starts an operation and not a
                     // comment.
                     if(llavePunto == 0 //Si no se ha marcado anteriormente según lo anterior
                     && limite + 3 <= this.text.getDocument().getLength() && (this.text.getText(limite ,3).equals("---") || this.text.getText(limite,3).equals("***"))){
                        atributoA = Entorno.atributo[5];
                        enComentario = 1;
                     }else{ //Sino lo volvemos a dejar default
                        if(enComentario == 0 && llavePunto == 0 && finLLave != true){ //si no es comentario ni operación
                           atributoA = Entorno.atributo[0];
                        }
                     }
                  }
               }   
               // With false, the attributes are merged into the existing ones rather than
               // replacing them.
               if(!separadores.contains(tok1)){this.text.getStyledDocument().setCharacterAttributes(limite, longitudToken,atributoA,false);} //Limite es la posicion del token en el texto
               limite += longitudToken;
            }
         }
         catch(BadLocationException ble){
            // BadLocationException is rethrown as MaudeException. It is thrown here without a
            // declaration, so it reaches whoever called the colouring.
            throw new MaudeException("Error: "+ ble.getMessage());
         }
      }
   
      //KeyReleased detecta la tecla soltada y según lo que sea vuelve a colorear el texto
      public void keyReleased(KeyEvent e){
         super.keyReleased (e);
         // There is no recolouring while text is selected.
         if(!text.isSeleccionando()){
            if(teclaCambios(e)){
               if(Entorno.syntaxColor){ //Si está activado el coloreado de sintaxis
                  // The whole document is rescanned from offset 0, bounded only by the line limit.
                  reconocerCaracteresTxTDesde(0, text.getDocument().getLength(), Entorno.getBufferSizeColor()); //Función de reconocimiento de texto
               }
            }
         }
      }
   }
}
