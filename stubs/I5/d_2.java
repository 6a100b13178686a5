// Stand-in for a library element type (K5.k_2.a is an empty array of it): a type the app only passes around.
package I5;

public class d_2 {
}
