SyntaxHighlighter.brushes['csharp'] = 'csharp';
