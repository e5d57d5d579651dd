/*
 * Declares the callbacks accepted by Database.traverse and walkGroup: an entry hook, two group
 * hooks and an isRecursive flag. NullVisitor supplies empty hooks and returns true from
 * isRecursive, so subclasses override only what they need. PrintingVisitor prints entries and
 * ended groups through toString.
 */
package app.store.model;

public interface Visitor {
   void visitEntry(Entry2 entry);

   boolean isRecursive();

   void visitGroup(Group group);

   void visitGroupEnd(Group group);

   public static class PrintingVisitor extends Visitor.NullVisitor {
      public PrintingVisitor()
      {
         // NullVisitor ignores the int argument, so super(0) behaves like the no-argument
         // constructor.
         super(0);
      }

      @Override
      public void visitEntry(Entry2 entry) {
         System.out.println(entry.toString());
      }

      @Override
      public void visitGroupEnd(Group group) {
         System.out.println(group.toString());
      }
   }

   abstract static class NullVisitor implements Visitor {
      public NullVisitor() {
      }

      @Override
      public void visitEntry(Entry2 entry) {
      }

      @Override
      public boolean isRecursive() {
         return true;
      }

      @Override
      public void visitGroup(Group group) {
      }

      @Override
      public void visitGroupEnd(Group group) {
      }

      public NullVisitor(int i) {
      }
   }
}
