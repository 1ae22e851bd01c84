package inject

/** Marks a class that builds [T] for the DI component (its builders are static methods). */
interface ViewModelFactory<T>
