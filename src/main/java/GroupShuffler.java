import java.util.Random;

/**
 * Picks a random group of questions that still has enough unanswered ones
 * and shuffles 10 of them into the question order.
 */
public final class GroupShuffler extends Thread
{
  private Quiz quiz;
  private QuestionBank bank;

  /**
   * Constructor.
   */
  public GroupShuffler(Quiz quiz, QuestionBank bank)
  {
    this.quiz = quiz;
    this.bank = bank;
  }


  /**
   * Shuffle thread.
   */
  public final void run()
  {
    // Any exception ends the thread silently, and quiz.nextQuestion() is then not called.
    try
    {
      // ***** set up new random number generator based on realtime***
      Random rand = new Random(System.currentTimeMillis());

      // local copy of the results, 0 = not yet answered
      byte results[] = new byte[bank.results.length];
      int nUnshuffled = 0; // number of questions not yet answered
      int i;

      // Reads entries 0-999 as 10 groups of 100; an entry of 0 counts as unanswered.
      for (i = 0; i < 1000; i++)
      {
        results[i] = bank.results[i];

        if (results[i] == 0)
        {
          nUnshuffled++;
        }
      }

      // With fewer than 10 unanswered overall no group is picked, but the next question is still
      // shown.
      if (nUnshuffled >= 10)
      {
        int nLuckyGroup = 0;
        boolean bFoundLuckyGroup = false;
        int nSubTotal = 0;

        // ***** find a group with at least 10 unanswered questions **********
        while(!bFoundLuckyGroup)
        {
          int nGroup = Math.abs(rand.nextInt()) % 10;
          // Reset for each group tried, so the test below sees only this group's sum.
          nSubTotal = 0;

          for (i = 0; i < 100; i++)
          {
            nSubTotal = nSubTotal + results[nGroup * 100 + i];
          }

          // at most 90 answered means at least 10 questions are left in this group
          if (nSubTotal <= 90)
          {
            bFoundLuckyGroup = true;
            nLuckyGroup = nGroup;
          }
        } // end while()

        // ***** get questions in selected group **************
        if (nLuckyGroup != bank.quizNumber) bank.loadQuestions(nLuckyGroup);

        // pick 10 questions
        for (i = 0; i < 10; i++)
        {
          boolean bSorted = false;

          // Retries until it hits an unpicked zero entry. Setting it to 1 in the local copy stops
          // a question being picked twice, while bank.results stays unchanged.
          while(!bSorted)
          {
            // pick a random question within the group (0 - 99)
            int nQuestion = Math.abs(rand.nextInt()) % 100;

            // an unanswered question that has not been picked yet
            if (results[nLuckyGroup * 100 + nQuestion] == 0)
            {
              // mark the question as shuffled
              results[nLuckyGroup * 100 + nQuestion] = 1;
              // store its index in the question order
              bank.questionOrder[i] = nQuestion;
              bSorted = true;
            }
          }
        }
      }

      // after shuffling has finished, display next question
      quiz.nextQuestion();
    }
    catch(Exception e) {}
  }
}
