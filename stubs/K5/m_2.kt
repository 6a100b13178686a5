// Stand-in for the library owner type DefaultValueSupplier can be built from: a type the app only passes around.
package K5

class m_2
