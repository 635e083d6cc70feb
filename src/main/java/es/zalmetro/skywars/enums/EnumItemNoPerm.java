/*
 * Four options, each with an int id. getById returns the matching constant, or SHOW for any
 * unknown id, so 7 gives SHOW.
 */
package es.zalmetro.skywars.enums;

public enum EnumItemNoPerm {
    SHOW(0), UNKNOWN(1), UNKNOWN_NAME(2), EMPTY(3);
    
    private int id;
    
    private EnumItemNoPerm(int id){
        this.id = id;
    }
    
    public static EnumItemNoPerm getById(int id){
        for(EnumItemNoPerm perm : values()){
            if(perm.getId() == id) return perm;
        }
        return SHOW;
    }

    public int getId() {
        return id;
    }
}
