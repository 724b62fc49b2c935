/*
 * Stores a type code with a level and a priority. The four checks each match one type value from 1
 * to 4, so any other type makes all of them false.
 */
package adconfig;

public class TypeInfo {

    public int type;
    public int level;
    public int priority;

    public TypeInfo(int type, int level, int priority) {
        this.type = type;
        this.level = level;
        this.priority = priority;
    }

    public boolean isTypeOne() {
        return this.type == 1;
    }

    public boolean isTypeTwo() {
        return this.type == 2;
    }

    public boolean isTypeThree() {
        return this.type == 3;
    }

    public boolean isTypeFour() {
        return this.type == 4;
    }
}
