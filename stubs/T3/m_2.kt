// Stand-in for a library dependency handed to Q3.S_2: a type the app only passes around.
package T3

class m_2
