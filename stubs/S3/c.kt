// Stand-in for the dependency-injection library's instance factory: holds the instance in X.
package S3

class c<T>(val X: T)
