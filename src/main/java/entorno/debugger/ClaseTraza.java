/*
 * Builds the hidden trace toolbar of the debugger and turns clicks on its check boxes into trace
 * setting commands sent through the environment's log window. Each check box's action command is
 * matched in actionPerformed, which sends the matching command with "on" or "off" taken from the
 * box's selection after the click. The two icon buttons open fresh DialogoEleccion dialogs for
 * choosing operators and labels or modules to exclude. resetear puts the boxes back to the
 * constructor's defaults, empties the three sets and hides the toolbar when the environment's
 * trace toggle was pressed.
 */
package entorno.debugger;

import entorno.Entorno;
import entorno.MaudeEditorConstantes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

/**Implementa la ventana traza del Debugger.
 *
 */
public class ClaseTraza extends JToolBar
    implements MaudeEditorConstantes, ActionListener
{
    /**
     * Shared environment, used for image paths, the trace toggle on subToolBar and the log window
     * that receives every command.
     */
    private Entorno entorno;
    public JCheckBox  bCondition,bWhole,bSubstitution,bMb,bEq,bRl,bSelect;
    public JButton bSelectWhat,bExcludeWhat;
    /**
     * Prefix for the icon paths passed to getRutaWeb; the empty value is replaced in the
     * constructor before any icon is loaded.
     */
    private String ruta = "";
    /**
     * None of the three sets is filled in this class; each starts empty here, and resetear empties
     * them again.
     */
    public Set cjtoDeOpsLabelsTraza;//Conj de OpsLabels de traza
    public Set cjtoDeOpsLabelsDepurador;//Conj de OpsLabels del depurador
    public Set cjtoModulosExcluidos;
    /**
     * Both dialogs are created anew on every button press, so these fields hold only the most
     * recently opened one and are null until then.
     */
    public DialogoEleccion eleccModulos,eleccOperadores;
    private JLabel tituloTraza;
    /**
     * Kept as a field so setLanguageSpanish can change the title of the "Show" group after it is
     * built.
     */
    private TitledBorder bordeMostrar;


    /** Constructor
     *@param e Referencia al entorno.
     */
    public ClaseTraza(Entorno e)
    {
        entorno = e;
        ruta = "/entorno/imagenes/";

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());

        cjtoDeOpsLabelsTraza = new HashSet();
        cjtoDeOpsLabelsDepurador = new HashSet();
        cjtoModulosExcluidos = new HashSet();


        //PANELES
        JPanel cajaTraza = new JPanel(new GridLayout(4,1));

        //COL1
        JPanel col1 = new JPanel(new GridLayout(2,1));
        //B CONDICION
        bCondition = new JCheckBox("Condition");
        bCondition.setToolTipText("Trace condition");
        bCondition.setActionCommand("Condition");
        bCondition.addActionListener(this);
        // These initial selections must match the ones resetear restores: Condition, Memberships,
        // Equations, Rules and Substitution are ticked, while Whole and Select are not.
        bCondition.setSelected(true);//INICIALMENTE TRAZADOS LOS CONDITION
        col1.add(bCondition);
        //B MEMBERSHIPS
        bMb = new JCheckBox("Memberships");
        bMb.setToolTipText("Trace memberships");
        bMb.setActionCommand("Memberships");
        bMb.addActionListener(this);
        bMb.setSelected(true);//INICIALMENTE TRAZADOS LOS MBs
        col1.add(bMb);
        cajaTraza.add(col1);

        //COL2
        JPanel col2 = new JPanel(new GridLayout(2,1));
        //EQUATIONS
        bEq = new JCheckBox("Equations");
        bEq.setToolTipText("Trace equations");
        bEq.setActionCommand("Equations");
        bEq.addActionListener(this);
        bEq.setSelected(true);//INICIALMENTE TRAZADAS LAS ECUACIONES
        col2.add(bEq);
        //RULES
        bRl = new JCheckBox("Rules");
        bRl.setToolTipText("Trace rules");
        bRl.setActionCommand("Rules");
        bRl.addActionListener(this);
        bRl.setSelected(true);//INICIALMENTE TRAZADAS LAS REGLAS
        col2.add(bRl);
        cajaTraza.add(col2);

        //COL3
        JPanel col3 = new JPanel(new GridLayout(2,1));
        col3.setBorder(BorderFactory.createEtchedBorder());
        //SELECT
        bSelect = new JCheckBox("Select");
        bSelect.setToolTipText("Show only the select Operators");
        bSelect.setActionCommand("Select");
        bSelect.addActionListener(this);
        col3.add(bSelect);
        //B Select What
        bSelectWhat = new JButton(new ImageIcon(entorno.getRutaWeb(ruta+"Operadores.gif")));
        bSelectWhat.setBorderPainted(false);
        bSelectWhat.setToolTipText("Select the ops in trace");
        bSelectWhat.setActionCommand("What ops?");
        bSelectWhat.addActionListener(this);
        // The button starts disabled because Select starts unticked.
        bSelectWhat.setEnabled(false);//sólo está habilitado si el check selected está activado
        col3.add(bSelectWhat);
        cajaTraza.add(col3);

        //COL4
        JPanel col4 = new JPanel(new GridLayout(2,1));

        bordeMostrar = new TitledBorder("Show");
        col4.setBorder(bordeMostrar);
        //B WHOLE
        bWhole = new JCheckBox("Whole");
        bWhole.setToolTipText("Show the whole term before the rewrite");
        bWhole.setActionCommand("Whole");
        bWhole.addActionListener(this);
        col4.add(bWhole);
        //B SUBSTITUTION
        bSubstitution = new JCheckBox("Substitution");
        bSubstitution.setToolTipText("Show the substitutions");
        bSubstitution.setActionCommand("Substitution");
        bSubstitution.addActionListener(this);
        bSubstitution.setSelected(true);
        col4.add(bSubstitution);
        cajaTraza.add(col4);

        // BorderLayout constraint strings: the four groups go in the centre, the module button at
        // the bottom and the title at the top.
        add(cajaTraza,"Center");


        //B ExcludeWhat
        bExcludeWhat = new JButton(new ImageIcon(entorno.getRutaWeb(ruta+"modulos.gif")));
        bExcludeWhat.setToolTipText("Modules in trace");
        bExcludeWhat.setActionCommand("Modules in trace");
        bExcludeWhat.addActionListener(this);
        bExcludeWhat.setBorderPainted(false);
        add(bExcludeWhat,"South");
        //TITULO TRAZA
        tituloTraza = new JLabel("TRACE");
        tituloTraza.setForeground(Color.BLUE);
        JPanel caja = new JPanel();
        caja.add(tituloTraza);

        add(caja,"North");
        // The Spanish relabelling must run after every component exists, because
        // setLanguageSpanish uses all of the fields it touches.
        if(Entorno.isEspañol())
          setLanguageSpanish();

        // The toolbar starts hidden; resetear hides it again when it turns the trace toggle off.
        setVisible(false);
        setFloatable(false);

    }

    /**
     * Only texts, tooltips and icons change here; the action commands stay in English, so
     * actionPerformed matches the same strings in either language.
     */
    private void setLanguageSpanish(){
      bordeMostrar.setTitle("Mostrar");
      bWhole.setText("Completo");
      bWhole.setToolTipText("Mostrar todo el término antes de la reescritura");
      bSubstitution.setText("Substituciones");
      bSubstitution.setToolTipText("Mostrar Substituciones");
      bCondition.setText("Condiciones");
      bCondition.setToolTipText("Trazar condiciones");
      bMb.setText("Axiomas de perten.");
      bMb.setToolTipText("Trazar axiomas de pertenencia");
      bEq.setText("Ecuaciones");
      bEq.setToolTipText("Trazar ecuaciones");
      bRl.setText("Reglas");
      bRl.setToolTipText("Trazar reglas");
      bSelect.setText("Seleccionados");
      bSelect.setToolTipText("Muestra solamente los operadores seleccionados");
      bSelectWhat.setIcon(new ImageIcon(entorno.getRutaWeb(ruta+"OperadoresE.gif")));
      bSelectWhat.setToolTipText("Selecciona los operadores en traza");
      bExcludeWhat.setIcon(new ImageIcon(entorno.getRutaWeb(ruta+"modulosE.gif")));
      bExcludeWhat.setToolTipText("Modulos en traza");
      tituloTraza.setText("TRAZA");
    }

    /**Método que pone los check en su estado inicial.
     */
    public void resetear()
    {
      // The panel is hidden only when the toggle was pressed. After setSelected(false),
      // isSelected() returns false, so the next line amounts to setVisible(false).
      if(entorno.subToolBar.b_Traza.isSelected())//si antes estaba pulsada, habrá que desactivarla
      {
        entorno.subToolBar.b_Traza.setSelected(false);//la traza se desactiva
        setVisible(entorno.subToolBar.b_Traza.isSelected());//pongo la toolbar de la traza no visible
      }

        // setSelected on a Swing check box does not fire an ActionEvent, so restoring these
        // defaults sends no trace commands through actionPerformed; only the widgets and the sets
        // change.
        bWhole.setSelected(false);
        bSubstitution.setSelected(true);
        bCondition.setSelected(true);
        bMb.setSelected(true);
        bEq.setSelected(true);
        bRl.setSelected(true);
        bSelect.setSelected(false);
        bSelectWhat.setEnabled(false);

        cjtoDeOpsLabelsTraza.clear();
        cjtoDeOpsLabelsDepurador.clear();
        cjtoModulosExcluidos.clear();
    }


    /**Implementa la reacción a los menús y botones de esta toolbar.
     *
     */
    public void actionPerformed(ActionEvent e)
    {

      // Each branch reads the box's state after the click has toggled it. For example, unticking
      // Rules makes bRl.isSelected() false, so the text "set trace rl off .\n" is sent. Commands
      // that match no branch do nothing.
      if (e.getActionCommand().equals("Whole"))//set trace whole on/off;
      {
        if(bWhole.isSelected())
          entorno.ventanaLog.envioDirecto("set trace whole on .\n");
        else
          entorno.ventanaLog.envioDirecto("set trace whole off .\n");
      }
      else
      if (e.getActionCommand().equals("Substitution"))//set trace substitution  on/off
      {
        if(bSubstitution.isSelected())
          entorno.ventanaLog.envioDirecto("set trace substitution on .\n");
        else
          entorno.ventanaLog.envioDirecto("set trace substitution off .\n");
      }
      else
      if (e.getActionCommand().equals("Condition"))//set trace condition  on/off
      {
        if(bCondition.isSelected())
          entorno.ventanaLog.envioDirecto("set trace condition on .\n");
        else
          entorno.ventanaLog.envioDirecto("set trace condition off .\n");
      }
      else
      if (e.getActionCommand().equals("Memberships"))//set trace mb  on/off
      {
        if(bMb.isSelected())
          entorno.ventanaLog.envioDirecto("set trace mb on .\n");
        else
          entorno.ventanaLog.envioDirecto("set trace mb off .\n");
      }
      else
      if (e.getActionCommand().equals("Equations"))//set trace eq  on/off
      {
        if(bEq.isSelected())
          entorno.ventanaLog.envioDirecto("set trace eq on .\n");
        else
          entorno.ventanaLog.envioDirecto("set trace eq off .\n");
      }
      else
      if (e.getActionCommand().equals("Rules"))//set trace rl  on/off
      {
        if(bRl.isSelected())
          entorno.ventanaLog.envioDirecto("set trace rl on .\n");
        else
          entorno.ventanaLog.envioDirecto("set trace rl off .\n");
      }
      else
      if (e.getActionCommand().equals("Select"))//set trace select  on/off
      {
        // Besides sending the command, this branch keeps bSelectWhat usable only while Select is
        // ticked.
        if(bSelect.isSelected())
          entorno.ventanaLog.envioDirecto("set trace select on .\n");
        else
          entorno.ventanaLog.envioDirecto("set trace select off .\n");
        // This is the only place the operator selection button is enabled, so it follows the
        // Select box when the user clicks it; resetear turns it off with the box.
        bSelectWhat.setEnabled(bSelect.isSelected());
      }
      else
      if(e.getActionCommand().equals("What ops?"))//ventana Selección de operadores
      {
        // The dialog title depends on the language, while the remaining arguments stay the same in
        // both branches.
        if( Entorno.isIngles() )
          eleccOperadores = new DialogoEleccion(entorno,"Labels and Opers...","trace","select","deselect");
        else
          eleccOperadores = new DialogoEleccion(entorno,"Etiq y Operadores...","trace","select","deselect");
        // The dialog is filled with operator data first and then with label data before it is
        // shown.
        eleccOperadores.addDatosOperadoresModulos();
        eleccOperadores.addDatosEtiquetasModulos();
        eleccOperadores.setVisible(true);
      }
      else
      if(e.getActionCommand().equals("Modules in trace"))//ventana Excluir módulos
      {
        if( Entorno.isIngles() )
          eleccModulos = new DialogoEleccion(entorno,"Modules to exclude...","trace","exclude","include");
        else
          eleccModulos = new DialogoEleccion(entorno,"M\u00f3dulos a excluir...","trace","exclude","include");
        // Only module data is loaded here. The dialog uses exclude and include as its two choices
        // instead of select and deselect.
        eleccModulos.addDatosModulos();
        eleccModulos.setVisible(true);
      }

    }



}
