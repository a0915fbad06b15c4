/*
 * Holds every fixed string and number the editor shares: window titles, the Full Maude prompt,
 * server control words, preference keys, area and tab indices, and the label of every menu, trace
 * and debugger option in English with a Spanish twin ending in _E. Classes that implement this
 * interface, as MenuEmergente does, can use these names without qualifying them. The labels serve
 * twice: as the text shown on a menu item and, because a JMenuItem's action command defaults to
 * its text, as the value a listener compares against. Only the string value is ever compared, so a
 * Java name can be renamed freely but a value cannot be changed unless every place that reads it
 * agrees.
 */
package entorno;

public interface MaudeEditorConstantes {
	//Generales
	public static final String TITULO_NUEVO = "Document";
	/**
	 * The plain title and the Core and Full variants share the same leading text, so each variant
	 * is the plain title plus a suffix naming the Maude mode.
	 */
	public static final String TITULO_VENT_PRINC = "Maude Workstation v1.0";
	public static final String TITULO_VENT_PRINC_CORE = "Maude Workstation v1.0 - Core Maude";
	public static final String TITULO_VENT_PRINC_FULL = "Maude Workstation v1.0 - Full Maude";
	/**
	 * The trailing space belongs to the value, so an exact comparison against Maude output must
	 * include it: "FullMaude>" without the space would not match.
	 */
	public static final String PROMPT_FULL_MAUDE = "FullMaude> ";
	//Servidor
	public static final String SERVIDOR_EVENTO_CTRL_C = "EVENTOCTROLC";
	public static final String SERVIDOR_INSERTAR_FULL_MAUDE = "INSERTARMODULOFULLMAUDE";
	//Configuración (Preferencias)
	public final static String RUTA_MAUDE = "MAUDE_PATH";
	public final static String RUTA_FULL_MAUDE = "FULL_MAUDE_PATH";
	public final static String RUTA_TRABAJO = "WORK_PATH";
	public final static String RUTA_DOCUMENT_MAUDE = "MAUDE_DOCUMENT_PATH";
	public final static String TIPO_LETRA = "LETTER_TYPE";
	public final static String ESTILO_LETRA = "LETTER_STYLE";
	public final static String TAMANO_LETRA = "LETTER_SYZE";
	public final static String IDIOMA = "LANGUAJE";
	public final static String TAMANO_FICH_SALIDA = "OUTPUT_FICH_SIZE";
	public final static String RUTA_FICH_SALIDA = "PATH_OUTPUT_FICH";
	public final static String NOMBRE_FICH_SALIDA = "NAME_OUTPUT_FICH";
	public final static String ESTA_SELECT_SALIDA = "IS_SALIDA_SELECT";
	public final static String TAMANO_BUFFER_COLOR = "SIZE_COLOR_BUFFER";
	public final static String TAMANO_BUFFER_EMULADOR = "SIZE_EMULATOR_BUFFER";
	/**
	 * ESTA_SELECT_SERVIDOR and ESTA_SELECT_SALIDA hold the names of on/off options, while the keys
	 * around them hold the names of values such as an IP address, a port or a size.
	 */
	public final static String ESTA_SELECT_SERVIDOR = "IS_SELECT_SERVIDOR";
	public final static String IP_SERVIDOR = "SERVER_IP";
	public final static String PUERTO_SERVIDOR = "SERVER_PORT";
	public final static String PALABRAS_MODULOS = "MODULES_WORDS";
	public final static String PALABRAS_VARIABLES = "VARIABLES_WORDS";
	public final static String PALABRAS_ECUACIONES = "EQUATIONS_WORDS";
	public final static String PALABRAS_PROPIEDADES = "PROPERTIES_WORDS";
	/**
	 * ESTA_COLOREADO switches the colouring on or off, and each COLOR_ key below names the colour
	 * for one kind of text or for the background, cursor or selection.
	 */
	public final static String ESTA_COLOREADO = "IS_COLOURFULL";
	public final static String COLOR_TEXTO_NORMAL = "COLOR_NORMAL_TEXT";
	public final static String COLOR_MODULOS = "COLOR_MODULES";
	public final static String COLOR_VARIABLES = "COLOR_VARIABLES";
	public final static String COLOR_ECUACIONES = "COLOR_EQUATIONS";
	public final static String COLOR_PROPIEDADES = "COLOR_PROPERTIES";
	public final static String COLOR_COMENTARIOS = "COLOR_COMMENTS";
	public final static String COLOR_FONDO = "COLOR_BACKGROUND";
	public final static String COLOR_CURSOR = "COLOR_CURSOR";
	public final static String COLOR_TEXTO_SELECCIONADO = "COLOR_SELECTED_TEXT";
	public final static String COLOR_FONDO_TEXTO_SELECCIONADO = "COLOR_B_SELECTED_TEXT";
	public final static String RUTA_ACROBAT_READER = "ACROBAT_READER_PATH";
	//Componentes
	//Areas
	public static final int AREA_EDITOR = 0;
	public static final int AREA_MAUDE = 1;
	//Pestanas
	public static final int PESTANA_EMULADOR = 0;
	public static final int PESTANA_RESULT = 1;
	public static final int PESTANA_ERROR = 2;
	//Opciones del menu y acciones que ejecutan
	//Archivo
	public static final String ARCHIVO_ACCION_NEW = "New";
	public static final String ARCHIVO_ACCION_OPEN = "Open";
	public static final String ARCHIVO_ACCION_SAVE = "Save";
	public static final String ARCHIVO_ACCION_SAVE_AS = "Save as ...";
	public static final String ARCHIVO_ACCION_PAGE_SETUP = "Print setup";
	public static final String ARCHIVO_ACCION_PRINT = "Print";
	public static final String ARCHIVO_ACCION_CLOSE = "Close";
	public static final String ARCHIVO_ACCION_CLOSE_ALL = "Close all";
	public static final String ARCHIVO_ACCION_EXIT = "Exit";
	//Edicion
	public static final String EDICION_ACCION_UNDO = "Undo";
	public static final String EDICION_ACCION_REDO = "Redo";
	public static final String EDICION_ACCION_CUT = "Cut";
	public static final String EDICION_ACCION_COPY = "Copy";
	public static final String EDICION_ACCION_PASTE = "Paste";
	public static final String EDICION_ACCION_DELETE = "Delete";
	public static final String EDICION_ACCION_SELECT_ALL = "Select all";
	/**
	 * The two EDICION_VER entries below it name the upper (edition) bar and the lower (emulator)
	 * bar, and both sit under this toolbar heading.
	 */
	public static final String EDICION_VER_BARRAS_HERR = "Toolbars";
	public static final String EDICION_VER_BARRA_SUP = "Edition toolbar";
	public static final String EDICION_VER_BARRA_INF = "Emulator toolbar";
	//Buscar
	public static final String BUSCAR_ACCION_FIND = "Find...";
	public static final String BUSCAR_ACCION_REPLACE = "Replace...";
	public static final String BUSCAR_ACCION_GO_LINE = "Go to line...";
	//Editor
	public static final String EDITOR_ACCION_COMANDO = "Send a command";
	public static final String EDITOR_ACCION_ENVIAR = "Send to Maude";
	//Maude
	public static final String MAUDE_ACCION_INIT_MAUDE = "Init Core Maude";
	public static final String MAUDE_ACCION_INIT_FULL_MAUDE = "Init Full Maude";
	public static final String MAUDE_ACCION_QUIT_MAUDE = "Quit Maude";
	public static final String MAUDE_ACCION_OPEN = "Open input";
	public static final String MAUDE_ACCION_SAVE_AS = "Save input as ...";
	/**
	 * Unlike the other labels, this one starts with a lower-case letter; its Spanish twin "Loop
	 * init" differs from it in case, so the two compare as unequal.
	 */
	public static final String MAUDE_ACCION_LOOP_INIT = "loop init";
	public static final String MAUDE_ACCION_CLEAR_ERRORS = "Clear error messages";
	public static final String MAUDE_ACCION_DISPLAY_GRAFO = "Display modules Graph";
	public static final String MAUDE_ACCION_DISPLAY_GRAFO_TIPOS = "Display sorts Graph";
	public static final String MAUDE_ACCION_REWRITE = "Commands";
	public static final String MAUDE_ACCION_SHOW = "Show module information";
	/**
	 * These short forms name the parts of a module that can be shown; MAUDE_SHOW_SORTS ("Sorts"),
	 * MAUDE_SHOW_RULES ("Rules") and MAUDE_SHOW_CLASSES ("Classes") have the same text as
	 * GRAFO_VIEW_TIPOS, TRAZA_RL and GRAFO_VIEW_CLASES.
	 */
	public static final String MAUDE_SHOW_MODULE = "Module";
	public static final String MAUDE_SHOW_ALL = "All";
	public static final String MAUDE_SHOW_OPERS = "Opers";
	public static final String MAUDE_SHOW_SORTS = "Sorts";
	public static final String MAUDE_SHOW_MEMBERSHIPS = "Mb";
	public static final String MAUDE_SHOW_EQ = "Eqs";
	public static final String MAUDE_SHOW_RULES = "Rules";
	public static final String MAUDE_SHOW_LABELS = "Labels";
	public static final String MAUDE_SHOW_MESSAGES = "Msges";
	public static final String MAUDE_SHOW_CLASSES = "Classes";
	//Preferencias
	public static final String PREFERENCES = "Preferences...";
	//Ayuda
	public static final String HELP_AYUDA_MAUDE2 = "Maude documentation v2.0";
	public static final String HELP_AYUDA_MAUDE_WORKSTATION = "Maude Workstation Help";
	public static final String HELP_ACCION_ABOUT = "About this program";
	//Menu del grafo de modulos
	//Archivo
	public static final String GRAFO_PAGE_SETUP = "Print setup...";
	public static final String GRAFO_PRINT = "Print...";
	public static final String GRAFO_EXIT = "Exit";
	//Ver
	public static final String GRAFO_VIEW_MODS_PREDEF_FULL = "Show Full Maude modules";
	public static final String GRAFO_VIEW_MODS_PREDEF = "Show predefined modules";
	public static final String GRAFO_VIEW_REL = "Show modules importations";
	public static final String GRAFO_VIEW_REL_BOOL = "BOOL imports";
	public static final String GRAFO_VIEW_REL_UP = "UP imports";
	public static final String GRAFO_VIEW_TIPOS = "Sorts";
	public static final String GRAFO_VIEW_CLASES = "Classes";
	/**
	 * The value ends in a space, so the scale figure can follow it directly: "Scale: " plus "100%"
	 * gives "Scale: 100%".
	 */
	public static final String GRAFO_ESCALA = "Scale: ";
	//Trace
	public static final String TRAZA_ACTIVAR = "Trace";
	public static final String TRAZA_TITULO = "TRACE";
	public static final String TRAZA_WHOLE = "Whole";
	public static final String TRAZA_SUBSTITUTION = "Substitution";
	public static final String TRAZA_CONDITION = "Condition";
	public static final String TRAZA_MB = "Memberships";
	public static final String TRAZA_EQ = "Equations";
	public static final String TRAZA_RL = "Rules";
	public static final String TRAZA_SELECT = "Select";
	public static final String TRAZA_SELECT_WHAT = "What ops?";
	public static final String TRAZA_MODULOS = "Modules in trace";
	/**
	 * Both headers, and their Spanish twins, are exactly 21 characters (7+1+6+1+6 and 5+1+9+1+5),
	 * so they keep the same width whichever list is shown.
	 */
	public static final String TRAZA_ETIQUETAS = "------- LABELS ------";
	public static final String TRAZA_OPERADORES = "----- OPERATORS -----";
	//Debugger
	public static final String DEPURADOR_ACTIVAR = "Debugger";
	public static final String DEPURADOR_DAR1PASO = "Step";
	public static final String DEPURADOR_DONDE = "Where";
	public static final String DEPURADOR_RESUMIR = "Resume";
	public static final String DEPURADOR_ABORTAR = "Abort";
	public static final String DEPURADOR_PUNTOSRUPTURA = "Breakpoints";
	public static final String DEPURADOR_TITULO = "DEBUGGER";
	//Genericas
	public static final String MODULO_ACTIVO = "Active module:";
	//ESPANOL
	//Opciones del menu y acciones que ejecutan
	//Archivo
	public static final String ARCHIVO_ACCION_NEW_E = "Nuevo";
	public static final String ARCHIVO_ACCION_OPEN_E = "Abrir";
	public static final String ARCHIVO_ACCION_SAVE_E = "Salvar";
	public static final String ARCHIVO_ACCION_SAVE_AS_E = "Salvar como ...";
	public static final String ARCHIVO_ACCION_PAGE_SETUP_E = "Configurar impresión";
	public static final String ARCHIVO_ACCION_PRINT_E = "Imprimir";
	public static final String ARCHIVO_ACCION_CLOSE_E = "Cerrar";
	public static final String ARCHIVO_ACCION_CLOSE_ALL_E = "Cerrar todo";
	public static final String ARCHIVO_ACCION_EXIT_E = "Salir";
	//Edicion
	public static final String EDICION_ACCION_UNDO_E = "Deshacer";
	public static final String EDICION_ACCION_REDO_E = "Rehacer";
	public static final String EDICION_ACCION_CUT_E = "Cortar";
	public static final String EDICION_ACCION_COPY_E = "Copiar";
	public static final String EDICION_ACCION_PASTE_E = "Pegar";
	public static final String EDICION_ACCION_DELETE_E = "Eliminar";
	public static final String EDICION_ACCION_SELECT_ALL_E = "Seleccionar todo";
	public static final String EDICION_VER_BARRAS_HERR_E = "Barra de herramientas";
	public static final String EDICION_VER_BARRA_SUP_E = "Barra de edición";
	public static final String EDICION_VER_BARRA_INF_E = "Barra de emulación";
	//Buscar
	public static final String BUSCAR_ACCION_FIND_E = "Buscar...";
	public static final String BUSCAR_ACCION_REPLACE_E = "Reemplazar...";
	public static final String BUSCAR_ACCION_GO_LINE_E = "Ir a línea...";
	//Editor
	public static final String EDITOR_ACCION_COMANDO_E = "Enviar comando";
	public static final String EDITOR_ACCION_ENVIAR_E = "Enviar a Maude";
	//Maude
	public static final String MAUDE_ACCION_INIT_MAUDE_E = "Iniciar Core Maude";
	public static final String MAUDE_ACCION_INIT_FULL_MAUDE_E = "Iniciar Full Maude";
	public static final String MAUDE_ACCION_QUIT_MAUDE_E = "Salir de Maude";
	public static final String MAUDE_ACCION_OPEN_E = "Abrir entrada";
	public static final String MAUDE_ACCION_SAVE_AS_E = "Salvar entrada como ...";
	public static final String MAUDE_ACCION_LOOP_INIT_E = "Loop init";
	public static final String MAUDE_ACCION_CLEAR_ERRORS_E = "Borrar mensajes de error";
	public static final String MAUDE_ACCION_DISPLAY_GRAFO_E = "Mostrar grafo de módulos";
	public static final String MAUDE_ACCION_DISPLAY_GRAFO_TIPOS_E = "Mostrar grafo de sorts";
	public static final String MAUDE_ACCION_REWRITE_E = "Comandos";
	public static final String MAUDE_ACCION_SHOW_E = "Mostrar información";
	public static final String MAUDE_SHOW_MODULE_E = "Modulo";
	public static final String MAUDE_SHOW_ALL_E = "Todo";
	/**
	 * "Opers", "Mb", "Eqs" and "Msges" have the same text in both languages, so a check of the
	 * form "X or X_E" on them tests the same string twice.
	 */
	public static final String MAUDE_SHOW_OPERS_E = "Opers";
	public static final String MAUDE_SHOW_SORTS_E = "Tipos";
	public static final String MAUDE_SHOW_MEMBERSHIPS_E = "Mb";
	public static final String MAUDE_SHOW_EQ_E = "Eqs";
	public static final String MAUDE_SHOW_RULES_E = "Reglas";
	public static final String MAUDE_SHOW_LABELS_E = "Etiq";
	public static final String MAUDE_SHOW_MESSAGES_E = "Msges";
	public static final String MAUDE_SHOW_CLASSES_E = "Clases";
	//Preferencias
	public static final String PREFERENCES_E = "Preferencias...";
	//Ayuda
	public static final String HELP_AYUDA_MAUDE2_E = "Documentación sobre Maude v2.0";
	public static final String HELP_AYUDA_MAUDE_WORKSTATION_E = "Ayuda sobre Maude Workstation";
	public static final String HELP_ACCION_ABOUT_E = "Sobre este programa";
	//Menu del grafo de modulos
	//Archivo
	public static final String GRAFO_PAGE_SETUP_E = "Configurar impresión...";
	public static final String GRAFO_PRINT_E = "Imprimir...";
	/**
	 * As in English, GRAFO_EXIT_E equals ARCHIVO_ACCION_EXIT_E ("Salir"); likewise
	 * MAUDE_SHOW_RULES_E equals TRAZA_RL_E and MAUDE_SHOW_SORTS_E equals GRAFO_VIEW_TIPOS_E.
	 */
	public static final String GRAFO_EXIT_E = "Salir";
	//Ver
	public static final String GRAFO_VIEW_MODS_PREDEF_FULL_E = "Mostrar módulos de Full Maude";
	public static final String GRAFO_VIEW_MODS_PREDEF_E = "Mostrar módulos predefinidos";
	public static final String GRAFO_VIEW_REL_E = "Mostrar relaciones entre módulos";
	public static final String GRAFO_VIEW_REL_BOOL_E = "Importaciones de BOOL";
	public static final String GRAFO_VIEW_REL_UP_E = "Importaciones de UP";
	public static final String GRAFO_VIEW_TIPOS_E = "Tipos";
	public static final String GRAFO_VIEW_CLASES_E = "Clases";
	public static final String GRAFO_ESCALA_E = "Escala: ";
	//Trace
	public static final String TRAZA_ACTIVAR_E = "Traza";
	public static final String TRAZA_TITULO_E = "TRAZA";
	public static final String TRAZA_WHOLE_E = "Completo";
	public static final String TRAZA_SUBSTITUTION_E = "Substituciones";
	public static final String TRAZA_CONDITION_E = "Condiciones";
	public static final String TRAZA_MB_E = "Axiomas de perten.";
	public static final String TRAZA_EQ_E = "Ecuaciones";
	public static final String TRAZA_RL_E = "Reglas";
	public static final String TRAZA_SELECT_E = "Seleccionados";
	public static final String TRAZA_SELECT_WHAT_E = "¿Qué operadores?";
	public static final String TRAZA_MODULOS_E = "Módulos a trazar?";
	/**
	 * Both Spanish headers are also 21 characters, matching the English width so that switching
	 * language does not change the layout.
	 */
	public static final String TRAZA_ETIQUETAS_E = "----- ETIQUETAS -----";
	public static final String TRAZA_OPERADORES_E = "----- OPERADORES ----";
	//Debugger
	public static final String DEPURADOR_ACTIVAR_E = "Depurador";
	public static final String DEPURADOR_DAR1PASO_E = "Un paso";
	public static final String DEPURADOR_DONDE_E = "Dónde";
	public static final String DEPURADOR_RESUMIR_E = "Continuar";
	public static final String DEPURADOR_ABORTAR_E = "Abortar";
	public static final String DEPURADOR_PUNTOSRUPTURA_E = "Puntos de ruptura";
	public static final String DEPURADOR_TITULO_E = "DEPURADOR";
	//Genericas
	public static final String MODULO_ACTIVO_E = "Módulo activo:";
}
