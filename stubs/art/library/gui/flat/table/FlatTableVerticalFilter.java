// Stand-in for the maker's flat Swing library: a table with a (here absent) filter column at its side.
package art.library.gui.flat.table;

public class FlatTableVerticalFilter extends FlatTable {

    public FlatTableVerticalFilter() {
    }

    public FlatTableVerticalFilter(String name) {
        setName(name);
    }
}
