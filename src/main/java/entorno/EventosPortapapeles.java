/*
 * Runs undo, redo, cut, copy and paste on the text pane that entorno reports as current, chosen by
 * comparing the event source with specific menu bar, tool bar and popup menu items. A source that
 * matches none of them does nothing. If no text is current, every action is skipped. After undo or
 * redo, the undo section state is refreshed and focus goes back to the text.
 */
package entorno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

class EventosPortapapeles implements ActionListener{

   private Entorno	entorno;

   public EventosPortapapeles(Entorno entorno){
      this.entorno = entorno;
   }


   public void actionPerformed (ActionEvent ev){
   
      //////////////////UNDO  \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\
   
      if ( ev.getSource() == entorno.menuBar.deshacerMenuItem ||
         ev.getSource() == entorno.toolBar.b_deshacer ){ //if undo clicked
         // A null result means no document is current, so the undo is skipped.
         ClaseTexto txt = entorno.getTextoActual();
         if (txt != null){
            try{
               // When the UndoManager has nothing to undo, it throws CannotUndoException. That
               // exception is rethrown as MaudeException, so the refresh and focus steps below do
               // not run.
               txt.undo.undo();//obtengo y ejecuto undo
            }
            catch (CannotUndoException e){
               throw new MaudeException("Error: " + e.getMessage());
            }
            // The manager's edit position has just moved, so the undo and redo state is refreshed
            // through the same helper that ClaseTexto uses.
            MyUndoableEditListener.habilitarSeccionUndo(txt);
            txt.requestFocus();
         }
      }
   
      ///////////////// REDO \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\
   
      if ( ev.getSource() == entorno.menuBar.rehacerMenuItem ||
         ev.getSource() == entorno.toolBar.b_rehacer){ //if redo clicked
         ClaseTexto txt = entorno.getTextoActual();
         if ( txt != null ){
            try
            {
               txt.undo.redo ();//obtengo y ejecuto redo
            }
            catch (CannotRedoException e){
               throw new MaudeException("Error: " + e.getMessage());
            }
            MyUndoableEditListener.habilitarSeccionUndo(txt);
            txt.requestFocus();
         }
      }
   
      //////////////////   Edicion \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\
   
      if ( ev.getSource() ==  entorno.menuBar.cortarMenuItem ||
         ev.getSource() ==  entorno.toolBar.b_cortar ||
         ev.getSource() == entorno.menuEmergente.cortar){ 
         ClaseTexto textoActual = entorno.getTextoActual();
         if (textoActual != null){
            // Like copy below, cut works on the current selection. The caret listener enables
            // these items only while a selection exists.
            textoActual.cut();
            textoActual.requestFocus();
         }
      }
   
      if ( ev.getSource() ==  entorno.menuBar.copiarMenuItem ||
         ev.getSource() ==  entorno.toolBar.b_copiar ||
         ev.getSource() == entorno.menuEmergente.copiar){  
         ClaseTexto textoActual = entorno.getTextoActual();
         if (textoActual != null){
            textoActual.copy();
            textoActual.requestFocus();
         }
      }
   
      if ( ev.getSource() ==  entorno.menuBar.pegarMenuItem ||
         ev.getSource() ==  entorno.toolBar.b_pegar ||
         ev.getSource() == entorno.menuEmergente.pegar){  
         ClaseTexto textoActual = entorno.getTextoActual();
         if (textoActual != null){
            textoActual.paste();
            textoActual.requestFocus();
         }
      }
   
   
   
   }/// FIN DE ACTION PERFORMED  ==================================

}
