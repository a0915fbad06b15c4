package entorno.debugger;

class ItemHistorico{
    
    private String nombre;
    private String mostrado;
    
    public ItemHistorico(String n){
        nombre=n;
        // Names over 34 characters are cut to 34 plus " ...". For example, a 40-character name
        // shows as 38 characters.
        if (nombre.length() > 34)
            mostrado=nombre.substring(0, 34) + " ...";
        else
            mostrado=nombre;
    }
    
    public String getNombre(){
        return nombre;
    }
    
    public String getMostrado(){
        return mostrado;
    }
    
    public String toString(){
        return mostrado;
    }
    
    /**
     * Two items are equal when both the full name and the displayed text match. Anything that is
     * not an item, null included, is not equal.
     */
    public boolean equals(Object o){
        return (o instanceof ItemHistorico && ((ItemHistorico)o).getNombre().equals(nombre)
                && ((ItemHistorico)o).getMostrado().equals(mostrado));
    }
}
