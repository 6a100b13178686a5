// Stand-in for a library class holding a list of names (h0) that ValueSupplier case 1 turns into a regex.
package H1

class n_2(val h0: List<String>)
