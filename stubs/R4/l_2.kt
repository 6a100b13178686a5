// Stand-in for the Flutter plugin's method call handler type that SharePlusHandler.codec() returns.
package R4

interface l_2
